/*
 * Generates Android dimension resource files: for a base folder and each listed screen resolution
 * it writes screen.xml under E:/res/values or E:/res/values-WxH. main creates each folder and file
 * in turn and writes the XML wrapper, and build fills in 640 "h" and 360 "w" dimens scaled from
 * the 640x360 reference grid, so hN on a given screen is N/640 of its first dimension.
 */
package com.gizwits.scanlibrary.zxing.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DimensBuilder {

	private static final int[] RELATION_SIZE =  new int[]{640, 360};
	/**
	 * The all-zero entry marks the base folder, whose dimens are written as plain dp values
	 * instead of pixels.
	 */
	private static final int[] PIXEL_DEFAUL = new int[]{0, 0};
	private static final int[][] PIXS = new int[][]{
		PIXEL_DEFAUL,
		new int[]{800, 480},
		new int[]{854, 480},
		new int[]{960, 540},
		new int[]{1024, 600},
		new int[]{1184, 720},
		new int[]{1196, 720},
		new int[]{1280, 720},
		new int[]{1024, 768},
		new int[]{1280, 768},
		new int[]{1280, 800},
		new int[]{1812, 1080},
		new int[]{1920, 1080},
		new int[]{1920, 1200},
		new int[]{2560, 1440},
		new int[]{2880, 1440},
		new int[]{2880, 1080},
	};
	
	private static final String PATH = "E:/";
	// Dimens take a dot whatever the machine's locale
	private static final DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
	public static void main(String []args){
		PrintWriter pw = null;
		try {
			for(int[] pix : PIXS){
				String path = "res/values";
				if(pix[0]!=0)
					path += "-"+pix[0]+"x"+pix[1];
				File f = new File(PATH+path+"/screen.xml");
				
				if(!f.getParentFile().exists())
					f.getParentFile().mkdirs();
				
				pw = new PrintWriter(f);
				
				pw.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				pw.println("<resources>");
				build(pw, pix);
				pw.println("<string name=\"test_res_dir_name\">"+path+"</string>");
				pw.println("</resources>");
				pw.flush();
				pw.close();
				
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
			try {
				pw.close();
			} catch (Exception e2) {
			}
		}
		
	}


	private static void build(PrintWriter pw, int[] pix) {
		double px;
		for(int i=1; i<=RELATION_SIZE[0]; i++) {
			if(pix[0]!=0){
				// Scales step i onto this screen: for 1280x720, h1 is 1*1280/640 = 2.00px and h640
				// is 1280.00px; for 854x480, h1 is 1.334375, written as 1.33px.
				px = 1f*i*pix[0]/RELATION_SIZE[0];
				pw.println("<dimen name=\"h"+i+"\">"+df.format(px)+"px</dimen>");
			}else{
				pw.println("<dimen name=\"h"+i+"\">"+i+"dp</dimen>");
			}
			pw.flush();
		}
			
		for(int i=1; i<=RELATION_SIZE[1]; i++) {
			if(pix[1]!=0){
				px = 1f*i*pix[1]/RELATION_SIZE[1];
				pw.println("<dimen name=\"w"+i+"\">"+df.format(px)+"px</dimen>");
			}else{
				pw.println("<dimen name=\"w"+i+"\">"+i+"dp</dimen>");
			}
			pw.flush();
		}
	}
	
}
