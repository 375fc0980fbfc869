package loan.kmmob.com.loan2.ui;

import android.app.Activity;

/**
 * A screen the home screen opens; titled by its manifest label.
 */
public class YZAllActivity extends Activity {
}
