/*
 * Runs DimensBuilder.main under a German default locale and checks the dimension files it writes
 * below the res folder. It checks that decimals are written with dots, that the default screen
 * uses dp, and that each other screen uses scaled px.
 */
package com.gizwits.scanlibrary.zxing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Locale;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;

public class DimensBuilderTest {

	private final Path out = Paths.get("E:");
	private final Locale locale = Locale.getDefault();

	@After
	public void removeOutput() throws Exception {
		Locale.setDefault(locale);
		try (Stream<Path> s = Files.walk(out)) {
			// Reverse path order deletes each file before its folder, so each folder is already
			// empty when File.delete reaches it.
			s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	@Test
	public void mainWritesOneScaledFilePerScreen() throws Exception {
		// a comma-decimal locale still writes dots
		Locale.setDefault(Locale.GERMANY);
		DimensBuilder.main(new String[0]);
		assertEquals(17, out.resolve("res").toFile().list().length);
		String plain = Files.readString(out.resolve("res/values/screen.xml"));
		assertTrue(plain.contains("<dimen name=\"h1\">1dp</dimen>"));
		assertTrue(plain.contains("<dimen name=\"w360\">360dp</dimen>"));
		assertTrue(plain.contains("<string name=\"test_res_dir_name\">res/values</string>"));
		String scaled = Files.readString(out.resolve("res/values-800x480/screen.xml"));
		// For 800x480, heights scale by 800/640 = 1.25 and widths by 480/360, so h640 gives
		// 800.00px and w360 gives 480.00px.
		assertTrue(scaled.contains("<dimen name=\"h1\">1.25px</dimen>"));
		assertTrue(scaled.contains("<dimen name=\"h640\">800.00px</dimen>"));
		assertTrue(scaled.contains("<dimen name=\"w360\">480.00px</dimen>"));
	}
}
