/*
 * Shows a settings screen that edits one AppSettings object and hands it back to the activity that
 * launched it. onCreate takes that object from the launching intent's "app_data" extra, or keeps a
 * fresh default, then inflates the layout and checks the radio buttons and check boxes that match
 * its fields. The click handlers change the fields in place. Radio clicks that change the mode,
 * keyboard or category also call applyChanges, and bonus-length clicks copy the value into the
 * current category's saved slot. On back the object is returned as the activity result under the
 * same key and persisted, and it is carried across recreation through the instance state bundle.
 */
package com.pelvonex.crosswordfillins;

import R1.AppSettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ToolbarWidgetWrapper;

public class AppSettingsActivity extends AppCompatActivity {

    /**
     * The one object every handler edits in place. onCreate and onRestoreInstanceState may replace
     * it with the copy parcelled under "app_data", so code should read this field each time rather
     * than keep the reference.
     */
    public AppSettings settings = new AppSettings();

    /**
     * Collapses the textView20 label and the categoryRadioGroup view together. GONE, unlike
     * INVISIBLE, also frees their layout space. Used for categories 11 to 13 and for any category
     * value outside 11 to 17.
     */
    public final void hideSubOptions() {
        TextView bullet = this.findViewById(R.id.textView20);
        bullet.setVisibility(View.GONE);
        RadioGroup rg = this.findViewById(R.id.categoryRadioGroup);
        rg.setVisibility(View.GONE);
    }

    /**
     * Reverses hideSubOptions, and is used when the category is 14 to 17.
     */
    public final void showSubOptions() {
        TextView bullet = this.findViewById(R.id.textView20);
        bullet.setVisibility(View.VISIBLE);
        RadioGroup rg = this.findViewById(R.id.categoryRadioGroup);
        rg.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the button for bonusWordLength: 4, 5 and 6 map to radioButton17, 18 and 19. Any other
     * value, including 7 and an unset 0, checks radioButton20. A value restored from a category
     * slot that was never set therefore still shows radioButton20.
     */
    public final void checkCurrentOption() {
        int a;
        if (settings.bonusWordLength == 4) {
            a = R.id.radioButton17;
        }
        else if (settings.bonusWordLength == 5) {
            a = R.id.radioButton18;
        }
        else if (settings.bonusWordLength == 6) {
            a = R.id.radioButton19;
        }
        else {
            a = R.id.radioButton20;
        }
        RadioButton rb = this.findViewById(a);
        rb.setChecked(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras, the default AppSettings from the field initializer is what the screen
        // shows.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            settings = extras.getParcelable("app_data");
        }

        // The layout must be inflated before any findViewById below, since every check that
        // follows needs these views to exist.
        setContentView(R.layout.app_settings);
        RadioButton r;

        int a;
        // optionA wins when both flags are 1. With both at 0 the third button, radioButton8, is
        // checked. onRadioButtonClicked writes the two flags as a pair, so clicks never leave both
        // at 1.
        if (settings.optionA == 1) { a = R.id.radioButton9; }
        else if (settings.optionB == 1) { a = R.id.radioButton10; }
        else { a = R.id.radioButton8; }
        r = this.findViewById(a);
        r.setChecked(true);

        int b;
        // Any mode other than 6, 7 or 8 shows survival, which matches the 0 that a survival click
        // stores.
        if (settings.modeSelection == 6) { b = R.id.mode_classic_selection; }
        else if (settings.modeSelection == 7) { b = R.id.mode_sequence_selection; }
        else if (settings.modeSelection == 8) { b = R.id.mode_random_selection; }
        else { b = R.id.mode_survival_selection; }
        r = this.findViewById(b);
        r.setChecked(true);

        // The bonus button shown comes from the value carried in settings, not from the current
        // category's saved slot.
        checkCurrentOption();

        // no button is checked when the stored string matches none of the keyboards
        int lid;
        // The tests run in this order, and the first keyboard string that ResourceMatcher.matches
        // accepts picks the button. Button numbers do not follow resource numbers: for example,
        // keyboard_id_7 maps to radioButton11 and keyboard_id_10 to radioButton1.
        if (ResourceMatcher.matches(this, R.string.keyboard_id_1, settings.keyboardId)) { lid = R.id.radioButton2; }
        else if (ResourceMatcher.matches(this, R.string.keyboard_id_2, settings.keyboardId)) { lid = R.id.radioButton3; }
        else if (ResourceMatcher.matches(this, R.string.keyboard_id_3, settings.keyboardId)) { lid = R.id.radioButton4; }
        else if (ResourceMatcher.matches(this, R.string.keyboard_id_4, settings.keyboardId)) { lid = R.id.radioButton5; }
        else if (ResourceMatcher.matches(this, R.string.keyboard_id_5, settings.keyboardId)) { lid = R.id.radioButton6; }
        else if (ResourceMatcher.matches(this, R.string.keyboard_id_6, settings.keyboardId)) { lid = R.id.radioButton7; }
        else if (ResourceMatcher.matches(this, R.string.keyboard_id_7, settings.keyboardId)) { lid = R.id.radioButton11; }
        else if (ResourceMatcher.matches(this, R.string.keyboard_id_8, settings.keyboardId)) { lid = R.id.radioButton12; }
        else if (ResourceMatcher.matches(this, R.string.keyboard_id_9, settings.keyboardId)) { lid = R.id.radioButton13; }
        else if (ResourceMatcher.matches(this, R.string.keyboard_id_10, settings.keyboardId)) { lid = R.id.radioButton1; }
        else { lid = 0; }
        // 0 marks that no keyboard matched, so no view is looked up or checked.
        if (lid != 0) {
            r = this.findViewById(lid);
            r.setChecked(true);
        }

        // The box is only ever set here, never cleared: with a 0 flag it keeps whatever state the
        // layout gives it. check2 below works the same way.
        if (settings.soundOn != 0) {
            CheckBox c = this.findViewById(R.id.check1);
            c.setChecked(true);
        }

        TextView catlabel;
        // Categories 14 to 17 show the sub-options and 12 and 13 hide them. Any other value, 11
        // included, falls into the last branch, which checks radioButton3_3, uses label_1 and also
        // hides them. The label text follows the category, for example 15 shows label_7.
        int cc = settings.currentCategory;
        if (cc == 17) {
            r = this.findViewById(R.id.radioButton3_0);
            r.setChecked(true);
            catlabel = this.findViewById(R.id.answers_settings_label);
            catlabel.setText(getString(R.string.answers_settings_label_9));
            showSubOptions();
        }
        else if (cc == 16) {
            r = this.findViewById(R.id.radioButton3_9);
            r.setChecked(true);
            catlabel = this.findViewById(R.id.answers_settings_label);
            catlabel.setText(getString(R.string.answers_settings_label_8));
            showSubOptions();
        }
        else if (cc == 15) {
            r = this.findViewById(R.id.radioButton3_8);
            r.setChecked(true);
            catlabel = this.findViewById(R.id.answers_settings_label);
            catlabel.setText(getString(R.string.answers_settings_label_7));
            showSubOptions();
        }
        else if (cc == 14) {
            r = this.findViewById(R.id.radioButton3_7);
            r.setChecked(true);
            catlabel = this.findViewById(R.id.answers_settings_label);
            catlabel.setText(getString(R.string.answers_settings_label_6));
            showSubOptions();
        }
        else if (cc == 13) {
            r = this.findViewById(R.id.radioButton3_5);
            r.setChecked(true);
            catlabel = this.findViewById(R.id.answers_settings_label);
            catlabel.setText(getString(R.string.answers_settings_label_3));
            hideSubOptions();
        }
        else if (cc == 12) {
            r = this.findViewById(R.id.radioButton3_4);
            r.setChecked(true);
            catlabel = this.findViewById(R.id.answers_settings_label);
            catlabel.setText(getString(R.string.answers_settings_label_2));
            hideSubOptions();
        }
        else {
            r = this.findViewById(R.id.radioButton3_3);
            r.setChecked(true);
            catlabel = this.findViewById(R.id.answers_settings_label);
            catlabel.setText(getString(R.string.answers_settings_label_1));
            hideSubOptions();
        }

        if (settings.checkboxFlag2 != 0) {
            CheckBox c = this.findViewById(R.id.check2);
            c.setChecked(true);
        }

        // configures the action bar
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar, and then the
        // logo and subtitle are skipped.
        if (ab != null) {
            // Option and mask are the same bit in each call, so each call sets just that one flag
            // and leaves the other display flags as they were. Together the two calls turn on the
            // logo and the home display.
            ab.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO, ActionBar.DISPLAY_USE_LOGO);
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);

            // sets the toolbar logo
            ToolbarWidgetWrapper decorToolbar = ab.decorToolbar;
            // The drawable is resolved with the toolbar's own context. updateToolbarLogo must
            // follow, because assigning the field alone does not refresh the view.
            decorToolbar.logo = AppCompatResources.getDrawable(decorToolbar.toolbar.getContext(), 2131623937);
            decorToolbar.updateToolbarLogo();

            // sets the toolbar subtitle
            String subtitle = this.getResources().getString(R.string.app_name_2) + " 1.32";
            decorToolbar.subtitle = subtitle;
            // The subtitle is stored in either case, but it is pushed to the view only when the
            // show-title display option is set.
            if ((decorToolbar.displayOptions & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
                decorToolbar.toolbar.setSubtitle(subtitle);
            }
        }
    }

    /**
     * Handles every radio button click by view id. The option A/B branches and the bonus-length
     * branches return at once, so they never call applyChanges. Mode and keyboard branches that
     * change a value fall through to the shared applyChanges at the end, while category branches
     * call it themselves before returning. Clicking a button whose value is already stored returns
     * early, so applyChanges runs only on a real change. Ids not listed do nothing.
     */
    public void onRadioButtonClicked(View view) {
        // optionA and optionB are written as a pair, which keeps at most one of them at 1, and
        // radioButton8 clears both.
        if (view.getId() == R.id.radioButton10) { settings.optionB = 1; settings.optionA = 0; return; }
        else if (view.getId() == R.id.radioButton8) { settings.optionB = 0; settings.optionA = 0; return; }
        else if (view.getId() == R.id.radioButton9) { settings.optionB = 0; settings.optionA = 1; return; }
        else if (view.getId() == R.id.mode_classic_selection) {
            if (settings.modeSelection == 6)
                return;
            settings.modeSelection = 6;
        }
        else if (view.getId() == R.id.mode_sequence_selection) {
            if (settings.modeSelection == 7)
                return;
            settings.modeSelection = 7;
        }
        else if (view.getId() == R.id.mode_random_selection) {
            if (settings.modeSelection == 8)
                return;
            settings.modeSelection = 8;
        }
        else if (view.getId() == R.id.mode_survival_selection) {
            // Survival is stored as 0, the same value onCreate also shows as survival.
            if (settings.modeSelection == 0)
                return;
            settings.modeSelection = 0;
        }
        else if (view.getId() == R.id.radioButton17) {
            // Each bonus click also records the length in the current category's slot, so
            // switching to another category and back restores it. radioButton20 stores 7, although
            // checkCurrentOption shows radioButton20 for any value it does not list.
            settings.bonusWordLength = 4;
            saveCurrentOption();
            return;
        }
        else if (view.getId() == R.id.radioButton18) {
            settings.bonusWordLength = 5;
            saveCurrentOption();
            return;
        }
        else if (view.getId() == R.id.radioButton19) {
            settings.bonusWordLength = 6;
            saveCurrentOption();
            return;
        }
        else if (view.getId() == R.id.radioButton20) {
            settings.bonusWordLength = 7;
            saveCurrentOption();
            return;
        }
        else if (view.getId() == R.id.radioButton2) {
            // Comparing first skips applyChanges when the selected keyboard is clicked again.
            // Otherwise the resource string itself is stored, so the same match picks this button
            // when onCreate runs next.
            if (ResourceMatcher.matches(this, R.string.keyboard_id_1, settings.keyboardId)) {
                return;
            }
            settings.keyboardId = this.getResources().getString(R.string.keyboard_id_1);
        }
        else if (view.getId() == R.id.radioButton7) {
            if (ResourceMatcher.matches(this, R.string.keyboard_id_6, settings.keyboardId)) {
                return;
            }
            settings.keyboardId = this.getResources().getString(R.string.keyboard_id_6);
        }
        else if (view.getId() == R.id.radioButton3) {
            if (ResourceMatcher.matches(this, R.string.keyboard_id_2, settings.keyboardId)) {
                return;
            }
            settings.keyboardId = this.getResources().getString(R.string.keyboard_id_2);
        }
        else if (view.getId() == R.id.radioButton6) {
            if (ResourceMatcher.matches(this, R.string.keyboard_id_5, settings.keyboardId)) {
                return;
            }
            settings.keyboardId = this.getResources().getString(R.string.keyboard_id_5);
        }
        else if (view.getId() == R.id.radioButton4) {
            if (ResourceMatcher.matches(this, R.string.keyboard_id_3, settings.keyboardId)) {
                return;
            }
            settings.keyboardId = this.getResources().getString(R.string.keyboard_id_3);
        }
        else if (view.getId() == R.id.radioButton5) {
            if (ResourceMatcher.matches(this, R.string.keyboard_id_4, settings.keyboardId)) {
                return;
            }
            settings.keyboardId = this.getResources().getString(R.string.keyboard_id_4);
        }
        else if (view.getId() == R.id.radioButton12) {
            if (ResourceMatcher.matches(this, R.string.keyboard_id_8, settings.keyboardId)) {
                return;
            }
            settings.keyboardId = this.getResources().getString(R.string.keyboard_id_8);
        }
        else if (view.getId() == R.id.radioButton13) {
            if (ResourceMatcher.matches(this, R.string.keyboard_id_9, settings.keyboardId)) {
                return;
            }
            settings.keyboardId = this.getResources().getString(R.string.keyboard_id_9);
        }
        else if (view.getId() == R.id.radioButton11) {
            if (ResourceMatcher.matches(this, R.string.keyboard_id_7, settings.keyboardId)) {
                return;
            }
            settings.keyboardId = this.getResources().getString(R.string.keyboard_id_7);
        }
        else if (view.getId() == R.id.radioButton1) {
            if (ResourceMatcher.matches(this, R.string.keyboard_id_10, settings.keyboardId)) {
                return;
            }
            settings.keyboardId = this.getResources().getString(R.string.keyboard_id_10);
        }
        // category options
        // 17
        else if (view.getId() == R.id.radioButton3_0) {
            if (settings.currentCategory == 17) { return; }
            // Order matters here. currentCategory is set before the saved length is loaded, so a
            // later bonus click saves into this category, and bonusWordLength is replaced before
            // checkCurrentOption reads it. Example: switching to 17 with savedCategory17 at 5 sets
            // bonusWordLength to 5 and checks radioButton18.
            settings.currentCategory = 17;
            showSubOptions();
            settings.bonusWordLength = settings.savedCategory17;
            checkCurrentOption();
            TextView catlabel = this.findViewById(R.id.answers_settings_label);
            catlabel.setText(getString(R.string.answers_settings_label_9));
            // Called here because the return below skips the shared applyChanges at the end of the
            // method.
            settings.applyChanges();
            return;
        }
        // 16
        else if (view.getId() == R.id.radioButton3_9) {
            if (settings.currentCategory == 16) { return; }
            settings.currentCategory = 16;
            showSubOptions();
            settings.bonusWordLength = settings.savedCategory16;
            checkCurrentOption();
            TextView catlabel = this.findViewById(R.id.answers_settings_label);
            catlabel.setText(getString(R.string.answers_settings_label_8));
            settings.applyChanges();
            return;
        }
        // 15
        else if (view.getId() == R.id.radioButton3_8) {
            if (settings.currentCategory == 15) { return; }
            settings.currentCategory = 15;
            showSubOptions();
            settings.bonusWordLength = settings.savedCategory15;
            checkCurrentOption();
            TextView catlabel = this.findViewById(R.id.answers_settings_label);
            catlabel.setText(getString(R.string.answers_settings_label_7));
            settings.applyChanges();
            return;
        }
        // 14
        else if (view.getId() == R.id.radioButton3_7) {
            if (settings.currentCategory == 14) { return; }
            settings.currentCategory = 14;
            showSubOptions();
            settings.bonusWordLength = settings.savedCategory14;
            checkCurrentOption();
            TextView catlabel = this.findViewById(R.id.answers_settings_label);
            catlabel.setText(getString(R.string.answers_settings_label_6));
            settings.applyChanges();
            return;
        }
        // 13
        else if (view.getId() == R.id.radioButton3_5) {
            // Categories 11 to 13 hide the sub-options, but still load their own saved length and
            // check the matching button.
            if (settings.currentCategory == 13) { return; }
            settings.currentCategory = 13;
            hideSubOptions();
            settings.bonusWordLength = settings.savedCategory13;
            checkCurrentOption();
            TextView catlabel = this.findViewById(R.id.answers_settings_label);
            catlabel.setText(getString(R.string.answers_settings_label_3));
            settings.applyChanges();
            return;
        }
        // 12
        else if (view.getId() == R.id.radioButton3_4) {
            if (settings.currentCategory == 12) { return; }
            settings.currentCategory = 12;
            hideSubOptions();
            settings.bonusWordLength = settings.savedCategory12;
            checkCurrentOption();
            TextView catlabel = this.findViewById(R.id.answers_settings_label);
            catlabel.setText(getString(R.string.answers_settings_label_2));
            settings.applyChanges();
            return;
        }
        // 11
        else if (view.getId() == R.id.radioButton3_3) {
            if (settings.currentCategory == 11) { return; }
            settings.currentCategory = 11;
            hideSubOptions();
            settings.bonusWordLength = settings.savedCategory11;
            checkCurrentOption();
            TextView catlabel = this.findViewById(R.id.answers_settings_label);
            catlabel.setText(getString(R.string.answers_settings_label_1));
            settings.applyChanges();
            return;
        }
        else { return; }

        // Reached only from the mode and keyboard branches, and only after one of them stored a
        // new value.
        settings.applyChanges();
    }

    /**
     * Copies bonusWordLength into the saved slot for the current category, so each category (11 to
     * 17) remembers its own value. A category outside 11 to 17 saves nothing. For example, with
     * category 14 and radioButton19 clicked, savedCategory14 becomes 6.
     */
    public final void saveCurrentOption() {
        if (settings.currentCategory == 11) { settings.savedCategory11 = settings.bonusWordLength; }
        else if (settings.currentCategory == 12) { settings.savedCategory12 = settings.bonusWordLength; }
        else if (settings.currentCategory == 13) { settings.savedCategory13 = settings.bonusWordLength; }
        else if (settings.currentCategory == 14) { settings.savedCategory14 = settings.bonusWordLength; }
        else if (settings.currentCategory == 15) { settings.savedCategory15 = settings.bonusWordLength; }
        else if (settings.currentCategory == 16) { settings.savedCategory16 = settings.bonusWordLength; }
        else if (settings.currentCategory == 17) { settings.savedCategory17 = settings.bonusWordLength; }
    }

    @Override
    public final void onBackPressed() {
        // setResult runs before super.onBackPressed, which finishes the activity; a result set
        // after finishing would not reach the caller. The edited object goes back under the same
        // "app_data" key that onCreate read it from.
        Intent i = new Intent();
        i.putExtra("app_data", settings);
        setResult(RESULT_OK, i);
        // persist receives the same object that was put in the result, after all edits made on
        // this screen.
        settings.persist(this);
        super.onBackPressed();
    }

    public void onCheckBoxClicked(View view) {
        // The cast expects this handler to be wired only to CheckBox views.
        CheckBox checkBox = (CheckBox) view;
        // isChecked already holds the new state when the click arrives, so the flag follows the
        // box: checked stores 1 and unchecked stores 0. The two id tests are independent.
        if (view.getId() == R.id.check1) { if (checkBox.isChecked()) { settings.soundOn = 1; } else { settings.soundOn = 0; } }
        if (view.getId() == R.id.check2) { if (checkBox.isChecked()) { settings.checkboxFlag2 = 1; } else { settings.checkboxFlag2 = 0; } }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Android calls this after onCreate and onStart. The settings that onCreate built from the
        // intent are replaced here by the copy saved before recreation, and super restores the
        // widgets' own saved states.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null)
        {
            settings = savedInstanceState.getParcelable("app_data");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Uses the same key as the intent extra and the result. The stored object is read back in
        // onRestoreInstanceState.
        savedInstanceState.putParcelable("app_data", settings);
    }
}
