package com.beltevia.treefactors;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.beltevia.greenfoot.Kertas;
import com.beltevia.greenfoot.MainSudut;

/**
 * The main screen: a Kertas view showing a Latar world, and a number field whose button draws
 * that number's prime-factor tree.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The in-app product id of the pro version, which SplashScreen looks for among the purchases.
     */
    public static final String inappid = "com.beltevia.treefactors.pro";
    private Kertas kertas;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        kertas = findViewById(R.id.kertas);
        // Kertas registers itself with the engine first, so the world can attach to it.
        final Latar latar = new Latar();
        final EditText number = findViewById(R.id.number);
        findViewById(R.id.calculate).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                latar.calculate(MainSudut.isInteger(number.getText().toString()));
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        kertas.resume();
    }

    @Override
    protected void onPause()
    {
        kertas.pause();
        super.onPause();
    }
}
