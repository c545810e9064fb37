package app.settings2;

import ja.x0_2;

import java.util.Comparator;

/**
 * Compares SettingLanguage items by name. Any other argument type throws ClassCastException.
 */
public final class ByRankComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return x0_2.n(((SettingLanguage) a).name, ((SettingLanguage) b).name);
    }
}
