/*
 * Declares no members, so it runs exactly the Activity_11_2_2 behavior under its own activity
 * class.
 */
package com.sylero.app.activities.a11;

public class Activity_11_2_3
  extends Activity_11_2_2
{}
