/*
 * Loads I18n once for each of languages 1 to 3 and, by reflection over its public fields, records
 * every field left null or empty as language:name, so a single failure lists all missing texts at
 * once.
 */
package com.sylero.app;

import static org.junit.Assert.assertTrue;

import com.sylero.app.utils.I18n;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The texts of the three languages the app offers. */
@RunWith(RobolectricTestRunner.class)
public class I18nTest {

    @Test
    public void everyLanguageHasEveryText() throws Exception {
        List<String> missing = new ArrayList<>();
        for (int language = 1; language <= 3; language++) {
            I18n strings = new I18n();
            strings.load(RuntimeEnvironment.getApplication(), language);
            // getFields returns public fields only, so nonpublic state in I18n is never checked.
            for (Field field : I18n.class.getFields()) {
                Object text = field.get(strings);
                if (text == null || text.toString().isEmpty()) {
                    missing.add(language + ":" + field.getName());
                }
            }
        }
        assertTrue("missing texts " + missing, missing.isEmpty());
    }
}
