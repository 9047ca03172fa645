// Stand-in for AppCompat's AppCompatActivity, under the short name the shrunk build uses. AppCompat
// can't be built here; this puts a framework Toolbar above the layout and makes it the action bar.
package e;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {

    private a0_2 supportActionBar;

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
        supportActionBar = new a0_2(new j.E1_2(toolbar));
    }

    public a0_2 getSupportActionBar() {
        return supportActionBar;
    }
}
