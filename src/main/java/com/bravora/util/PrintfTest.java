/*
 * Runs each Printf conversion family against sample values and prints the results to standard
 * output, with the expected text for many cases written beside the calls for checking by eye. A
 * single Parameters object serves every call, since Printf.format clears it once its values are
 * consumed.
 */
package com.bravora.util;

public class PrintfTest {

   public static void main(String[] args) {

	// Values are consumed in add order, one per conversion, so each chain must match its format
	// string's conversions one to one.
	Parameters p = new Parameters();

	System.out.println("\n=====> test basic decimal conversions");
	Printf.printf("%d\n%d\n%+d\n%+d\n% d\n% d\n",
		      p.add(5).add(-5).add(5).add(-5).add(5).add(-5));

	System.out.println("\n=====> test hex conversions");
	Printf.printf("%x %X %#x %#X\n",
		      //c3      C3     0xc3     0XC3
		      p.add(195).add(195).add(195).add(195));

	System.out.println("\n=====> test decimal min # digits");
	Printf.printf("%.5d\n%.5d\n%+.5d\n%+.5d\n% .5d\n% .5d\n",
		      p.add(5).add(-5).add(5).add(-5).add(5).add(-5));

	System.out.println("\n=====> test hex min # digits");
	Printf.printf("%.4x %.4X %#.4x %#.4X\n",
		      //00c3      00C3     0x00c3     0X00C3
		      p.add(195).add(195).add(195).add(195));

	System.out.println("\n=====> test decimal zero pad");
	Printf.printf("%05d\n%05d\n%+05d\n%+05d\n% 05d\n% 05d\n",
		      p.add(5).add(-5).add(5).add(-5).add(5).add(-5));

	System.out.println("\n=====> test hex zero pad");
	// With #, fill gets the width minus 2 for the prefix, so %#04x pads "c3" to 2 digits, which
	// needs no zeros, giving 0xc3.
	Printf.printf("%04x %04X %#04x %#04X\n",
		      //00c3      00C3     0xc3     0XC3
		      p.add(195).add(195).add(195).add(195));

	System.out.println("\n=====> test field width");
	// When the number is wider than the field, justify outputs it unpadded, so 2525 in %2d keeps
	// all four digits.
	Printf.printf("2:|%2d|\n4:|%4d|\n6:|%6d|\n8:|%8d|\n",
		      //2:|2525|
		      //4:|  25|
		      //6:|    25|
		      //8:|      25|
		      p.add(2525).add(25).add(25).add(25));

	System.out.println("\n=====> test justification");
	// The c in %c8d is read as the centre flag because a digit follows it; 8 minus the 2 digits of
	// 25 leaves 6 spaces, split 3 left and 3 right.
	Printf.printf("|%l8d|\n|%c8d|\n|%r8d|\n",
                      //|25      |
		      //|   25   |
		      //|      25|
		      p.add(25).add(25).add(25));

	System.out.println("\n=====> test strings");
	Printf.printf("%s\n%10s\n%.5s\n",
		      //hello
                      //     world
                      //12345
		      p.add("hello").add("world").add("123456789"));

	System.out.println("\n=====> test booleans");
	Printf.printf("%b %b %B %B\n",
                      //true false TRUE FALSE
		      p.add(true).add(false).add(true).add(false));

	System.out.println("\n=====> test alternate booleans");
	Printf.printf("%#b %#b %#B %#B\n",
                      //t f T F
		      p.add(true).add(false).add(true).add(false));

	System.out.println("\n=====> test dynamic field width");
	// Each * takes the Integer just before the value as the field width, so 4 then 25 gives |
	// 25|.
	Printf.printf("|%*d|\n|%*d|\n|%*d|\n",
                      //|  25|
                      //|    25|
                      //|      25|
		      p.add(4).add(25).add(6).add(25).add(8).add(25));

	System.out.println("\n=====> test floating point conversions");
	Printf.printf("%f\n%.3f\n%.3f\n%10.3f\n%10f\n",
		      p.add(25.1114).add(25.1114).add(25.1116).add(25.1116).add(1225.11169876));

	System.out.println("\n=====> test floating point conversions with fractions with leading zeros");
	Printf.printf("%f\n%.3f\n%.3f\n%10.3f\n%10f\n",
		      p.add(25.004).add(25.004).add(25.006).add(25.006).add(1225.006));

   }
}
