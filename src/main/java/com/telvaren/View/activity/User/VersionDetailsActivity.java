/*
 * Shows the app version on a screen with a back button, reading the bundled asset version.txt and
 * displaying the text after its first colon.
 */
package com.telvaren.View.activity.User;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.R;
import com.telvaren.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

public class VersionDetailsActivity extends BaseActivity {
     private ImageView VersionBack;
     private TextView VersionText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_detail);
        VersionBack = (ImageView) findViewById(R.id.VersionBack);
        VersionText = (TextView) findViewById(R.id.VersionText);
        VersionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // Opening the asset through AssetManager and closing it at once throws IOException
            // when the file is absent, which skips the display. The content itself is then read
            // through the class loader under the assets/ path.
            getAssets().open("version.txt").close();

            InputStream is = this.getClass().getClassLoader().getResourceAsStream("assets/version.txt");

            byte[] buffer = new byte[1024];
            int byteCount = 0;
            StringBuilder builder=new StringBuilder("");
            // Appends each chunk of up to 1024 bytes until read returns -1 at end of stream.
            while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取 buffer字节
                String text = new String(buffer, 0, byteCount);
                builder.append(text);
            }
            is.close();// 关闭流
           String  body=builder.toString();

            // Keeps everything after the first colon, including any trailing newline; for example,
            // "name:abc" yields "abc". With no colon, indexOf gives -1, so the whole body is used.
            String version = body.substring(body.indexOf(":") + 1, body.length());
            VersionText.setText("版本: "+version);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
