/*
 * Orders SettingLanguage objects by getName through compareValues, which ranks a null name first;
 * any other argument type throws ClassCastException.
 */
package app.settings;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class LanguageNameComparator implements Comparator<Object> {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((SettingLanguage) a).getName(), ((SettingLanguage) b).getName());
    }
}
