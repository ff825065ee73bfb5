/*
 * Full-screen screen showing the privacy policy layout. Its accept button replaces this screen
 * with LoadingActivity.
 */
package com.lorrabex.ideas.minecarft;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

public class PrivacyPolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


// Esconder barra de notificaciones
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature is requested and the flags are set before setContentView, because
        // requestWindowFeature must run before content is added.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// Poner full pantalla


// InflatarActividad
        setContentView(R.layout.activity_privacy_policy);

        AppCompatButton accept=findViewById(R.id.accept);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PrivacyPolicyActivity.this,LoadingActivity.class);
                startActivity(intent);
                // finish removes this screen, so Back from LoadingActivity does not return here.
                finish();

            }
        });

    }
}
