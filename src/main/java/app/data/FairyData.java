/*
 * Builds three fixed catalogs once, when the class is first loaded: three age groups, six duration
 * options and fifteen themes, each kept in a list in declaration order. Callers read the static
 * lists directly; the class has no methods, so this static block is the only place entries are
 * added or changed.
 */
package app.data;

import kotlin.collections.CollectionsKt;

import com.gpt.myquyou.R;

import java.util.List;

import app.fairy.model.AgeFairyModel;
import app.fairy.model.FairyDurationOption;
import app.fairy.model.ThemeFairyModel;

public final class FairyData {
	public static final List<AgeFairyModel> ageGroups;
	public static final List<FairyDurationOption> levels;
	public static final List<ThemeFairyModel> fairies;

	static {
		// The first boolean is true only for the 0-3 group, so exactly one age group carries that
		// flag; the second boolean is false for all three.
		AgeFairyModel ageFairyModel = new AgeFairyModel("0-3", 1, true, false);
		AgeFairyModel ageFairyModel2 = new AgeFairyModel("3-5", 2, false, false);
		AgeFairyModel ageFairyModel3 = new AgeFairyModel("5-10", 3, false, false);
		// Each option repeats its position (1 to 6) in the first two arguments, and the third
		// value rises with it from 666 to 4000. The fourth flag is true only for option 1, while
		// the fifth is true for options 4, 5 and 6.
		FairyDurationOption fairyDurationOption = new FairyDurationOption(1, 1, 666, true, false);
		FairyDurationOption fairyDurationOption2 = new FairyDurationOption(2, 2, 1333, false, false);
		FairyDurationOption fairyDurationOption3 = new FairyDurationOption(3, 3, 1998, false, false);
		FairyDurationOption fairyDurationOption4 = new FairyDurationOption(4, 4, 2664, false, true);
		FairyDurationOption fairyDurationOption5 = new FairyDurationOption(5, 5, 3330, false, true);
		FairyDurationOption fairyDurationOption6 = new FairyDurationOption(6, 6, 4000, false, true);
		// Each theme has an id from 1 to 15, a display name, a drawable resource id and a
		// background file name of the form bg_fairy_<name>.jpg. The fifth flag is true only for id
		// 1; the sixth flag is true for ids 2, 3, 4, 8, 9, 10 and 15.
		ThemeFairyModel themeFairyModel = new ThemeFairyModel(1, "Macky Mouse", R.drawable.ic_fairy_macky_mouse, "bg_fairy_macky_mouse.jpg", true, false);
		ThemeFairyModel themeFairyModel2 = new ThemeFairyModel(2, "Aliddan", R.drawable.ic_fairy_aliddan, "bg_fairy_aliddan.jpg", false, true);
		ThemeFairyModel themeFairyModel3 = new ThemeFairyModel(3, "Baby-Spider", R.drawable.ic_fairy_baby_spider, "bg_fairy_baby_spider.jpg", false, true);
		ThemeFairyModel themeFairyModel4 = new ThemeFairyModel(4, "Henry Grotter", R.drawable.ic_fairy_henry_grotter, "bg_fairy_henry_grotter.jpg", false, true);
		ThemeFairyModel themeFairyModel5 = new ThemeFairyModel(5, "Superboy", R.drawable.ic_fairy_superboy, "bg_fairy_superboy.jpg", false, false);
		ThemeFairyModel themeFairyModel6 = new ThemeFairyModel(6, "Batboy", R.drawable.ic_fairy_batboy, "bg_fairy_batboy.jpg", false, false);
		ThemeFairyModel themeFairyModel7 = new ThemeFairyModel(7, "Winnie", R.drawable.ic_fairy_winnie, "bg_fairy_winnie.jpg", false, false);
		ThemeFairyModel themeFairyModel8 = new ThemeFairyModel(8, "Rapunz", R.drawable.ic_fairy_rapunz, "bg_fairy_rapunz.jpg", false, true);
		ThemeFairyModel themeFairyModel9 = new ThemeFairyModel(9, "Mermaid", R.drawable.ic_fairy_mermaid, "bg_fairy_mermaid.jpg", false, true);
		ThemeFairyModel themeFairyModel10 = new ThemeFairyModel(10, "Captain USA", R.drawable.ic_fairy_captain_usa, "bg_fairy_captain_usa.jpg", false, true);
		ThemeFairyModel themeFairyModel11 = new ThemeFairyModel(11, "Peter Pan", R.drawable.ic_fairy_peter_pan, "bg_fairy_peter_pan.jpg", false, false);
		ThemeFairyModel themeFairyModel12 = new ThemeFairyModel(12, "Belle", R.drawable.ic_fairy_belle, "bg_fairy_belle.jpg", false, false);
		ThemeFairyModel themeFairyModel13 = new ThemeFairyModel(13, "Peppe Pig", R.drawable.ic_fairy_peppe_pig, "bg_fairy_peppe_pig.jpg", false, false);
		ThemeFairyModel themeFairyModel14 = new ThemeFairyModel(14, "Cat in Boots", R.drawable.ic_fairy_cat_in_boots, "bg_fairy_cat_in_boots.jpg", false, false);
		ThemeFairyModel themeFairyModel15 = new ThemeFairyModel(15, "Sponge Beb", R.drawable.ic_fairy_sponge_beb, "bg_fairy_sponge_beb.jpg", false, true);
		// The lists keep the array order, so in every list index i holds the entry numbered i+1,
		// for example levels index 0 is the option numbered 1 with value 666.
		ageGroups = CollectionsKt.listOf(new AgeFairyModel[]{ageFairyModel, ageFairyModel2,
				ageFairyModel3});
		levels = CollectionsKt.listOf(new FairyDurationOption[]{fairyDurationOption,
				fairyDurationOption2, fairyDurationOption3, fairyDurationOption4,
				fairyDurationOption5, fairyDurationOption6});
		fairies = CollectionsKt.listOf(new ThemeFairyModel[]{themeFairyModel, themeFairyModel2,
				themeFairyModel3, themeFairyModel4, themeFairyModel5, themeFairyModel6, themeFairyModel7, themeFairyModel8,
				themeFairyModel9, themeFairyModel10, themeFairyModel11, themeFairyModel12, themeFairyModel13, themeFairyModel14,
				themeFairyModel15});
	}
}
