package ct.tcy.location.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.cocos2dx.libpluginLBS.R;

/**
 * 描述：提示打开定位服务或定位权限的界面
 * startFlag:1定位服务未打开，2定位权限不允许；comment:描述信息
 */
public class LocationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_location);
        final int startFlag = getIntent().getIntExtra("startFlag", 0);

        ((TextView) findViewById(R.id.title_TextView)).setText(startFlag == 1 ? "定位服务未开启" : "定位权限未允许");
        ((TextView) findViewById(R.id.comment_TextView)).setText(getIntent().getStringExtra("comment"));
        findViewById(R.id.start_location_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (startFlag == 1) {
                    intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                }
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.other_RelativeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
