/*
 * Shows a CarView as the screen's whole content, built in code rather than from a layout resource,
 * and keeps the activity as its own context.
 */
package pl.weldevo.new_alcohol_test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import pl.weldevo.new_alcohol_test.CarView.CarView;

public class ReflexActivity extends Activity {
	
	Context context;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new CarView(this));
        context = this;
    }
 
}
