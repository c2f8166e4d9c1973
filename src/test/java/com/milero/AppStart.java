package com.milero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as the launcher does, against the backend stand-in, and prints what the Chart
 * tab shows once the splash has passed: mvn test -Dtest=AppStart
 */
public class AppStart extends AppTest {

	@Test
	public void start() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Robolectric.buildActivity(igold.class, launch).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Activity chart = follow().getCurrentActivity();

		String[] metals = {"Gold", "Silver", "Platinum", "Palladium"};
		int[][] views = {{R.id.gold_price, R.id.gold_change}, {R.id.silver_price, R.id.silver_change},
				{R.id.platinum_price, R.id.platinum_change}, {R.id.palladium_price, R.id.palladium_change}};
		System.out.println("\nChart tab (" + chart.getClass().getSimpleName() + "):");
		for (int i = 0; i < metals.length; i++) {
			System.out.printf("  %-10s %10s %8s%n", metals[i], text(chart, views[i][0]), text(chart, views[i][1]));
		}
	}
}
