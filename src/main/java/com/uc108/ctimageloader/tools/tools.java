/*
 * Helpers that order "width-height" size strings by width alone, used to filter and sort image
 * records.
 */
package com.uc108.ctimageloader.tools;

import com.uc108.ctimageloader.data.ImageData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class tools {
	
	// size1, size2 is of the type such as 120-120
	public static int comparator(String size1, String size2) {
		
		// Stays 0 when either string is null or its part before the dash is not an integer, so a
		// bad size compares as equal.
		int result = 0;
		try {
			String[] temp1 = size1.split("-");
			int w_temp1 = Integer.parseInt(temp1[0]);
			
			String[] temp2 = size2.split("-");
			int w_temp2 = Integer.parseInt(temp2[0]);
			
			// Height is ignored: "120-90" against "120-120" gives 0, and "200-80" against
			// "120-120" gives 80.
			result = w_temp1-w_temp2;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// sort the array list, small-->big
	public static void sortArrayList(ArrayList<ImageData> list) {
		
		Comparator<ImageData> comparator = new Comparator<ImageData>(){
			
			public int compare(ImageData d1, ImageData d2){
				
				return comparator(d1.size, d2.size);
				
			}
		};
		
		// Collections.sort is stable, so sizes of equal width keep their input order.
		Collections.sort(list, comparator);
		
	}
	
}
