package com.melrorix.createappv1.lee_fang;

/**
 * The home screen saved as home id 2.
 */
public class HomeSecondActivity extends HomeActivity {
	{
		// Runs at construction, before the inherited onCreate saves the id.
		home_id = 2;
	}
}
