/*
 * Fragment whose onComplete does nothing, adding no behaviour to BaseFragment.
 */
package com.sylero.app.fragments;

public class PlainFragment extends BaseFragment {

  @Override
  public void onComplete() {
  }

}
