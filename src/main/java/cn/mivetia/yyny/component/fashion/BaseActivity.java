package cn.mivetia.yyny.component.fashion;

import android.support.v7.app.AppCompatActivity;

// Base of the short-video screens; each sets its own window and layout.
public abstract class BaseActivity extends AppCompatActivity {
}
