/*
 * Holds the language choices a settings screen can offer, plus the preferences store in which a
 * choice can be kept. Three lists are built once, when an instance is constructed: a short list, a
 * longer list that begins with the short list's entries in the same order, and a single
 * device-language entry. Labels are read as strings at that moment, so a later locale change
 * reaches them only through a new instance. Persistence goes through getDataStore, which returns
 * the DataStore bound to the file named "voice_language_setting".
 */
package voice.language

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.gpt.myquyou.R
import locale.LocaleContext
import locale.StringFormatter
import app.settings.SettingLanguage

/**
 * The constructor context is kept as an internal property and is used during construction to
 * resolve the labels of all three lists.
 */
class VoiceLanguageSettings(
  internal val context: Context,
) {
  /**
   * Member extension backed by the preferencesDataStore delegate, which creates the DataStore for
   * this file name on first access and returns the same one on later accesses through this
   * delegate. It is reached only through getDataStore.
   */
  private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "voice_language_setting")

  /**
   * Eighteen entries, each built with its fourth argument false. Tell entries apart by code, not
   * by icon, because "hi" and "pa" share ic_flag_in. Codes and label resource suffixes don't
   * always match: code "in" uses label_language_id and "zh" uses label_language_zh_cn, so any
   * lookup must go by the first argument.
   */
  val languages = LocaleContext.wrap(context).run {
    listOf(
      SettingLanguage("en", R.drawable.ic_flag_gb, getString(R.string.label_language_en), false),
      SettingLanguage("ar", R.drawable.ic_flag_sa, getString(R.string.label_language_ar), false),
      SettingLanguage("bn", R.drawable.ic_flag_bd, getString(R.string.label_language_bn), false),
      SettingLanguage("de", R.drawable.ic_flag_de, getString(R.string.label_language_de), false),
      SettingLanguage("es", R.drawable.ic_flag_es, getString(R.string.label_language_es), false),
      SettingLanguage("fa", R.drawable.ic_flag_ir, getString(R.string.label_language_fa), false),
      SettingLanguage("fr", R.drawable.ic_flag_fr, getString(R.string.label_language_fr), false),
      SettingLanguage("hi", R.drawable.ic_flag_in, getString(R.string.label_language_hi), false),
      SettingLanguage("in", R.drawable.ic_flag_id, getString(R.string.label_language_id), false),
      SettingLanguage("it", R.drawable.ic_flag_it, getString(R.string.label_language_it), false),
      SettingLanguage("ja", R.drawable.ic_flag_jp, getString(R.string.label_language_ja), false),
      SettingLanguage("pa", R.drawable.ic_flag_in, getString(R.string.label_language_pa), false),
      SettingLanguage("pt", R.drawable.ic_flag_pt, getString(R.string.label_language_pt), false),
      SettingLanguage("ru", R.drawable.ic_flag_ru, getString(R.string.label_language_ru), false),
      SettingLanguage("sw", R.drawable.ic_flag_ke, getString(R.string.label_language_sw), false),
      SettingLanguage("tr", R.drawable.ic_flag_tr, getString(R.string.label_language_tr), false),
      SettingLanguage("ur", R.drawable.ic_flag_pk, getString(R.string.label_language_ur), false),
      SettingLanguage("zh", R.drawable.ic_flag_cn, getString(R.string.label_language_zh_cn), false),
    )
  }

  /**
   * Repeats the eighteen entries of languages in the same order and appends twenty-two more, for
   * forty in all, so every code in languages also appears here. A change to one list has to be
   * copied to the other by hand. Icons repeat here too: "es" and "ca" share ic_flag_es, and "af"
   * and "zu" share ic_flag_za.
   */
  val allLanguages = LocaleContext.wrap(context).run {
    listOf(
      SettingLanguage("en", R.drawable.ic_flag_gb, getString(R.string.label_language_en), false),
      SettingLanguage("ar", R.drawable.ic_flag_sa, getString(R.string.label_language_ar), false),
      SettingLanguage("bn", R.drawable.ic_flag_bd, getString(R.string.label_language_bn), false),
      SettingLanguage("de", R.drawable.ic_flag_de, getString(R.string.label_language_de), false),
      SettingLanguage("es", R.drawable.ic_flag_es, getString(R.string.label_language_es), false),
      SettingLanguage("fa", R.drawable.ic_flag_ir, getString(R.string.label_language_fa), false),
      SettingLanguage("fr", R.drawable.ic_flag_fr, getString(R.string.label_language_fr), false),
      SettingLanguage("hi", R.drawable.ic_flag_in, getString(R.string.label_language_hi), false),
      SettingLanguage("in", R.drawable.ic_flag_id, getString(R.string.label_language_id), false),
      SettingLanguage("it", R.drawable.ic_flag_it, getString(R.string.label_language_it), false),
      SettingLanguage("ja", R.drawable.ic_flag_jp, getString(R.string.label_language_ja), false),
      SettingLanguage("pa", R.drawable.ic_flag_in, getString(R.string.label_language_pa), false),
      SettingLanguage("pt", R.drawable.ic_flag_pt, getString(R.string.label_language_pt), false),
      SettingLanguage("ru", R.drawable.ic_flag_ru, getString(R.string.label_language_ru), false),
      SettingLanguage("sw", R.drawable.ic_flag_ke, getString(R.string.label_language_sw), false),
      SettingLanguage("tr", R.drawable.ic_flag_tr, getString(R.string.label_language_tr), false),
      SettingLanguage("ur", R.drawable.ic_flag_pk, getString(R.string.label_language_ur), false),
      SettingLanguage("zh", R.drawable.ic_flag_cn, getString(R.string.label_language_zh_cn), false),
      SettingLanguage("af", R.drawable.ic_flag_za, getString(R.string.label_language_af), false),
      SettingLanguage("ms", R.drawable.ic_flag_my, getString(R.string.label_language_ms), false),
      SettingLanguage("ca", R.drawable.ic_flag_es, getString(R.string.label_language_ca), false),
      SettingLanguage("cs", R.drawable.ic_flag_cz, getString(R.string.label_language_cs), false),
      SettingLanguage("fil", R.drawable.ic_flag_ph, getString(R.string.label_language_fil), false),
      SettingLanguage("hr", R.drawable.ic_flag_hr, getString(R.string.label_language_hr), false),
      SettingLanguage("zu", R.drawable.ic_flag_za, getString(R.string.label_language_zu), false),
      SettingLanguage("is", R.drawable.ic_flag_is, getString(R.string.label_language_is), false),
      SettingLanguage("hu", R.drawable.ic_flag_hu, getString(R.string.label_language_hu), false),
      SettingLanguage("nl", R.drawable.ic_flag_nl, getString(R.string.label_language_nl), false),
      SettingLanguage("nb", R.drawable.ic_flag_no, getString(R.string.label_language_nb), false),
      SettingLanguage("pl", R.drawable.ic_flag_pl, getString(R.string.label_language_pl), false),
      SettingLanguage("ro", R.drawable.ic_flag_ro, getString(R.string.label_language_ro), false),
      SettingLanguage("sk", R.drawable.ic_flag_sk, getString(R.string.label_language_sk), false),
      SettingLanguage("fi", R.drawable.ic_flag_fi, getString(R.string.label_language_fi), false),
      SettingLanguage("sv", R.drawable.ic_flag_se, getString(R.string.label_language_sv), false),
      SettingLanguage("vi", R.drawable.ic_flag_vn, getString(R.string.label_language_vi), false),
      SettingLanguage("bg", R.drawable.ic_flag_bg, getString(R.string.label_language_bg), false),
      SettingLanguage("sr", R.drawable.ic_flag_rs, getString(R.string.label_language_sr), false),
      SettingLanguage("uk", R.drawable.ic_flag_ua, getString(R.string.label_language_uk), false),
      SettingLanguage("ko", R.drawable.ic_flag_kr, getString(R.string.label_language_ko), false),
      SettingLanguage("la", R.drawable.ic_flag_co, getString(R.string.label_language_la), false),
    )
  }

  // Label is resolved from the unwrapped context
  val deviceLanguage = listOf(
    SettingLanguage(
      "device-lang",
      R.drawable.ic_translation_icon,
      StringFormatter.localizedString(context, R.string.label_device_language),
      false,
    ),
  )

  @JvmName("getVoiceLanguageDataStore") fun getDataStore(context: Context): DataStore<Preferences> = context.dataStore
}

/**
 * A second name for the same type, so code written against either name refers to one class and the
 * two can be used interchangeably.
 */
typealias SettingLanguageRepository = VoiceLanguageSettings
