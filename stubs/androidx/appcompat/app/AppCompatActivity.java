// Stand-in for AppCompat's AppCompatActivity. AppCompat can't be built here; this puts a framework
// Toolbar above the layout and makes it the action bar.
package androidx.appcompat.app;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import androidx.appcompat.widget.ToolbarWidgetWrapper;

public class AppCompatActivity extends Activity {

    private ActionBar supportActionBar;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(getLayoutInflater().inflate(layoutResID, root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        setActionBar(toolbar);
        supportActionBar = new ActionBar(new ToolbarWidgetWrapper(toolbar));
    }

    public ActionBar getSupportActionBar() {
        // Null until setContentView(int); the View overloads add no toolbar here.
        return supportActionBar;
    }
}
