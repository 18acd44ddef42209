// Stand-in for the DCloud uni-app runtime's entry activity (a host program, not served here):
// an activity that shows an empty page where the uni-app page would be.
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class PandoraEntry extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
