package com.bravora.util;

import com.ibm.icu.math.BigDecimal;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

/**
 * A class that emulates the standard C/C++ <code>printf()</code> family of functions.
 *
 * Each method takes a <code>String</code> containing the format specifiers
 * and a <code>Parameters</code> object supplying the values, which are
 * consumed in order.  In general,
 * the format specification for a given parameter is introduced by
 * <code>%</code> and ends with a one-letter code
 * indicating the format type.  Additional optional parameters between
 * the <code>%</code> and type letter influence the format of the
 * parameter.
 *
 *<p>
 *
 * The optional modifiers are:<p>
 *<table cellpadding="5">
 *	<tr align="left"><th>Modifier</th><th>Function</th></tr>
 *	<tr><td valign="top" style="padding-right: 15px;">#</td><td>If used with
 *	<em>x</em> and <em>X</em>, displays 0x or 0X prefix.
 *	If used with <em>b</em> and <em>B</em>,
 *	prints the single character "t"/"f" (or "T"/"F") for output, instead of
 *	"true" or "false."  If used with <em>f</em>, inserts commas into the
 *	integer part.  Does not work with other output types.</td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;">+</td><td>Forces output to include a sign. For example, -5 will be
 *	displayed as "-5" and 5 will be displayed as "+5"</td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;">r</td><td>Right justifies within the field width (the default). For example, %r10d will right justify an integer in a 10-space field.</td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;">- l</td><td>Left justifies within field width for strings and numbers. For example %l10d will left justify an integer in a 10-space field. </td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;">c</td><td>Centers within the field width for strings and numbers. For example %c10d will center an integer in a 10-space field.</td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;"> (space) </td><td> Causes a sign character to be placed before a value. This is a space if the value is positive and a "-" if the value is negative.</td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;">0</td><td>Pads field width with zeros instead of spaces (pads with spaces by default). This applies only if a field width is specified. </td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;"> *  </td><td> The field width and the precision may both be specified as an asterisk ("*"). In this case a parameter provides minimum field width and/or precision requirements. <em>The  parameter should be provided immediately before the value when the asterisk is specified. </em> These parameters are fully parsed and removed from the output stream. </td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;"> w </td><td> A number field width. If the number takes up less that this minimum width, it will be padded accordingly. For example "%8d" will guarantee a minimum of 8 characters in the result.</td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;">
 *	p</td>
 *	<td> The precision field specifies minimum and/or maximum field requirements. For integral values (*d* and *x*), the precision sets a minimum length on the number of characters displayed. For example "%.5x" will display a minimum of 5 hex characters. "%.5d" will display at least 5 digits.  For double values (*f*), the precision field sets the number of value digits after the decimal point. For example %10.3f displays 10 fields with three digits after the decimal point. For string values  (*s*), the precision specifies the maximum number of characters in the string.  For example "%.5s" will display a maximum of 5 characters.</td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;"> w</td><td> Sets the field width. The number in front of the specifier "s","d","x". etc. specifies the minimum number of characters in the display. For example, "%10s" specifies a minimum of 10 characters. For example, to right justify, use: "%10d"</td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;">   .p</td><td> Sets the precision. Use this for a numeric field to force a minimum number of digits (for example ".3d" will guarantee at least 3 digits), to truncate a string field (for example, ".13s" will guarantee a maximum of 13 characters). It should always come *before* the output specifier. </td></tr>
 *	</table>
 *
 * <p>
 *
 * The output specifiers specify the format that characters should be
 * output.  They are listed below in table form for convenience:<p>
 *<table cellpadding="5">
 *	<tr align="left"><th>Specifier</th><th>Function</th></tr>
 *	<tr><td valign="top"style="padding-right: 15px;">c</td><td>Output a character</td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;"> [i / d]</td><td> Output a signed decimal integer</td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;"> f</td><td> Output a double value consisting of: [-][ddd].[ddd]</td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;"> o</td><td> Output a java Object</td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;"> s</td><td> Output a string value</td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;"> [x / X] </td><td> Output an unsigned hexadecimal integer
 *        x: lowercase abcdef, X: uppercase ABCDEF </td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;"> %</td><td> Output a literal %.
 *	</td></tr>
 *	<tr><td valign="top"style="padding-right: 15px;"> [B/b]</td><td> Output a boolean value. Note that
 *      B prints "TRUE" or "FALSE" instead of "true" or "false"
 *	</td></tr>
 *</table>
 *
 */
public class Printf {

   static final String CVS_ID = "$Id$";


   // DEBUG flag
   private static final boolean DEBUG = false;

  /*
   * Class variables
   */

  private static final String FLAG_CHARS = "-lcr+ #0";

  // constants for justification
  private static final int LEFT = -1;
  private static final int CENTER = 0;
  private static final int RIGHT = 1;

  // char to output if a number is too wide
  private static final char TOO_WIDE_CHAR = '#';

  // char to output if an argument is missing
  private static final char NO_PARAM_CHAR = '*';

  // char to output if argument is of the wrong
  // type
  private static final char BAD_PARAM_CHAR = '?';

  /**
   * Only static methods are offered, so the constructor is private and no instance is ever made.
   */
  private Printf() {	}

  /**
   * Writes the string to <code>System.out</code>. See the class doc
   * for synatx.
   *
   * @param theFormatString the format string.
   * @param theParameters the parameters.
   */
  public static void printf(String theFormatString, Parameters theParameters) {
      // The whole result is built in a buffer first and then printed with a single call.
      StringBuffer sb = new StringBuffer();
      format(sb, theFormatString, theParameters);
      System.out.print(sb.toString());
  }

  /**
   * Variant of printf() with signature (String, Parameters) but without parameters
   *
   */
  public static void printf(String theFormatString) {
     printf(theFormatString, null);
  }

  /**
   * Writes the string to <code>System.err</code>. See the class doc
   * for synatx.
   *
   * @param theFormatString the format string.
   * @param theParameters the parameters.
   */
  public static void errprintf(String theFormatString, Parameters theParameters) {
      StringBuffer sb = new StringBuffer();
      format(sb, theFormatString, theParameters);
      System.err.print(sb.toString());
  }
  /**
   * Variant of errprintf() with signature (String, Parameters) that requires no parameters
   *
   */
  public static void errprintf(String theFormatString) {
      errprintf(theFormatString, null);
  }

  /**
   * Extracts arguments from the list and formats it using the format.
   * The result is returned. See the class doc
   * for synatx.
   *
   * @param theFormatString A String containing the format conversions  indications (in the style of "%10d\n%3.2f\n") interspersed with '\n' etc.
   * @param theParameters the parameters.
   * @return The resulting String
   */
  public static String sprintf(String theFormatString, Parameters theParameters) {
      StringBuffer sb = new StringBuffer();
      format(sb, theFormatString, theParameters);
      return sb.toString();
  }

  /**
   * Variant of sprintf() with signature (String,Parameters) that requires no parameters
   *
   */
  public static String sprintf(String theFormatString) {
     return sprintf(theFormatString, null);
  }


  /**
   * The formatted text is appended after whatever the buffer already holds.
   */
  public static void sbufprintf(StringBuffer aStringBuffer,
                                String theFormatString,
                                Parameters theParameters) {
     format(aStringBuffer,theFormatString,theParameters);
  }

  public static void sbufprintf(StringBuffer aStringBuffer,
                                String theFormatString) {
     sbufprintf(aStringBuffer,theFormatString,null);
  }


  public static void wprintf(Writer aWriter, String theFormatString, Parameters theParameters) {
    StringBuffer sb = new StringBuffer();
    format(sb,theFormatString,theParameters);
    // An IOException is reported on System.err and swallowed, so the caller gets no sign of
    // failure. The writer is flushed after every call but never closed.
    try {
       aWriter.write(sb.toString());
       aWriter.flush();
    } catch (IOException e) {
       System.err.println("IOException during wprintf");
       e.printStackTrace();
    }
  }

  public static void wprintf(Writer aWriter, String theFormatString) {
       wprintf(aWriter,theFormatString,null);
  }


  ///////////////////
  // Private helper methods
  //////////////////
  private static final Object getNextParameterOrNull(Enumeration someParameters) {
    // Returns null once the parameters run out. format then treats that as a missing parameter.
    if(someParameters.hasMoreElements()) {
      return someParameters.nextElement();
    }
    else
      return null;
  }


  private static final void format(StringBuffer aStringBuffer,
                                   String theFormatString,
                                   Parameters theParameters) {
     // With null parameters the format string is copied verbatim, so "%%" stays "%%" and "%d"
     // appears as typed.
     if (theParameters != null) {

	  Enumeration params = theParameters.parameters();

	  int index = -1;
	  int limit = theFormatString.length();
	  Object param = null;
	  char lookahead = ' ';

	  // index starts at -1 and is advanced before each read. After a conversion it rests on the
	  // conversion letter, so the next pass steps past it.
	  while (index < limit-1) {
	     // first, find the beginning of the next parameter and output all characters up to that
	     index++;
	     lookahead = theFormatString.charAt(index);
	     if (lookahead != '%') {
		aStringBuffer.append(lookahead);
		continue;
	     }

	     // [Note: at this point we've already matched "%" so the rest
	     // of the parse is easy]

	     // "%%", or a lone '%' at the end, outputs a literal % and takes no parameter
	     if (index + 1 == limit || theFormatString.charAt(index + 1) == '%') {
		aStringBuffer.append('%');
		index++;
		continue;
	     }

	     // next, set up the field parameters
	     int justification = RIGHT;
	     boolean useSign      = false;
	     boolean useSpace     = false;
	     boolean useAlternative = false;
	     boolean zeroFill = false;
	     int fieldWidth = 0;
	     int precision = 0;
	     // The value is fetched before the flags are parsed. A '*' width or precision therefore
	     // takes this parameter, and the one after it becomes the value.
	     param = getNextParameterOrNull(params);

	     // get the flags
	     index++;
	     lookahead = theFormatString.charAt(index);
	     // '0' is a flag character, so in "%010d" the leading zero turns on zero fill and the
	     // width is 10. A 'c' counts as a flag only when isCharConversion says it is not the
	     // conversion itself.
	     while ((index < limit) &&
		(FLAG_CHARS.indexOf(lookahead) > -1) &&
		!((lookahead == 'c') && isCharConversion(theFormatString, index))) {
		switch (lookahead) {
		    case '-':
               case 'l':
               case 'L':
		     justification = LEFT;
		     log("flag: justification: LEFT");
		     break;
               case 'c':
               case 'C':
		     justification = CENTER;
		     log("flag: justification: CENTER");
		     break;
               case 'r':
               case 'R':
		     justification = RIGHT;
		     log("flag: justification RIGHT");
		     break;
		    case '+':
		     useSign = true;
		     useSpace = false;
		     log("flag: use sign");
		     break;
		    case ' ':
		     // The space flag takes effect only when no '+' has been seen, and '+' clears it. So
		     // '+' wins whichever order the two appear in.
		     useSpace = !useSign;
		     log("flag: use space");
		     break;
		    case '#':
		     useAlternative = true;
		     log("flag: use alternative");
		     break;
		    case '0':
		     zeroFill = true;
		     log("flag: zero fill");
		     break;
                    default:
                     break;
		}
		index++;
		lookahead = theFormatString.charAt(index);
	     }

	     // get the field width
	     if (lookahead == '*') {
		// A '*' whose parameter is not an Integer leaves the width at 0. That same parameter is
		// then used as the value.
		if ((param != null) &&
		    (param instanceof Integer)) {
		  fieldWidth = ((Integer) param).intValue();
		  // get next param
		  param = getNextParameterOrNull(params);
		}
		index++;
		lookahead = theFormatString.charAt(index);
	     } else {
		while ((index < limit) &&
		       Character.isDigit(lookahead)) {
		   fieldWidth *= 10;
		   fieldWidth += Character.getNumericValue(lookahead);
		   index++;
		   lookahead = theFormatString.charAt(index);
		}
	     }
             log("fieldwidth = " + Integer.toString(fieldWidth));

	     // get the precision
	     if ((index < limit) &&
		 (lookahead == '.')) {
		index++;
		lookahead = theFormatString.charAt(index);
		// A '*' precision follows the same rule as a '*' width: only an Integer is taken, and the
		// next parameter becomes the value.
		if (lookahead == '*') {
		   if ((param != null) &&
		       (param instanceof Integer)) {
		      precision = ((Integer) param).intValue();
		      // get next param
		      param = getNextParameterOrNull(params);
		   }
		   index++;
		   lookahead = theFormatString.charAt(index);
		} else {
		   while ((index < limit) &&
			  Character.isDigit(lookahead)) {
		      precision *= 10;
		      precision += Character.getNumericValue(lookahead);
		      index++;
		      lookahead = theFormatString.charAt(index);
		   }
		}
	     }
             log("precision = " + Integer.toString(precision));

             // When the parameters run out, the field is filled with '?' repeated for the field
             // width, or a single '?' when no width is given.
             if (param == null) {
                // Parameter not found
                outputErrorField(aStringBuffer, fieldWidth, BAD_PARAM_CHAR);
                continue;
             }

	     // Now that we have the field paramters,
	     // figure out what to do with the parameter.

             int val = 0;       // integer value of an integer parameter
             int prefixLength = 0;
             String prefix = null;

	     // An unknown conversion letter outputs nothing, but its parameter has still been
	     // consumed.
	     switch (lookahead) {
               case '%':
		   aStringBuffer.append('%');
		   break;
		case 'x':
                case 'X':
		   if (param instanceof Integer) {
                      val = ((Integer) param).intValue();
                      // The two characters of "0x" are taken off the zero-fill width, so "%#06x"
                      // of 195 gives "0x00c3", six characters in all.
                      aStringBuffer.append(justify(
                              // prefix
                              useAlternative
                                    ? ((lookahead == 'x') ? "0x" : "0X")
                                    : "",
                              // string of actual number
                              fill(zeroFill,
                                      fieldWidth - (useAlternative ? 2 : 0),
                                      (lookahead == 'x') ?
                                            Integer.toHexString(val)
                                            : Integer.toHexString(val).toUpperCase(),
                                      precision),
                              fieldWidth,
                              justification));
   		   } else {
                      outputErrorField(aStringBuffer, fieldWidth, BAD_PARAM_CHAR);
		   }
		   break;
		case 'i':
		case 'd':
		   if (param instanceof Integer) {
                      val = ((Integer) param).intValue();
                      prefix = "";
                      prefixLength = 0;
                      // Zero counts as non-negative, so "%+d" of 0 gives "+0".
                      if (val >= 0) {
                         if (useSign) {
                            prefixLength = 1;
                            prefix = "+";
                         } else if (useSpace) {
                            prefixLength = 1;
                            prefix = " ";
                         }
                      } else {
                         // The '-' of a negative value is already part of
                         // the number string, so only its width is counted
                         prefixLength = 1;
                      }
                      // prefixLength keeps the sign inside the zero-fill width. "%05d" of -5 gives
                      // "-0005" and "%+05d" of 5 gives "+0005", both five wide.
                      aStringBuffer.append(justify(
                              // prefix
                              prefix,
                              // string of actual number
                              fill(zeroFill,
                                      fieldWidth - prefixLength,
                                      Integer.toString(val),
                                      precision),
                              fieldWidth,
                              justification));
		   } else {
                      outputErrorField(aStringBuffer, fieldWidth, BAD_PARAM_CHAR);
		   }
		   break;
		case 's':
		   if (param instanceof String) {
                      // Zero fill and the sign flags apply only to d, i, x and X. Strings,
                      // characters, booleans, doubles and objects are padded with spaces only.
                      aStringBuffer.append(justify("",
                              trim((String) param, precision),
                              fieldWidth,
                              justification));
		   } else {
                      outputErrorField(aStringBuffer, fieldWidth, BAD_PARAM_CHAR);
		   }
		   break;
		case 'c':
		   if (param instanceof Character) {
                      aStringBuffer.append(justify("",
                              ((Character) param).toString(),
                              fieldWidth,
                              justification));
		   } else {
                      outputErrorField(aStringBuffer, fieldWidth, BAD_PARAM_CHAR);
		   }
		   break;
		case 'b':
		case 'B':
		   if (param instanceof Boolean) {
                      Boolean b = (Boolean) param;
                      aStringBuffer.append(justify("",
                              useAlternative
                                    ? ((lookahead == 'b')
                                          ? (b.booleanValue() ? "t" : "f")
                                          : (b.booleanValue() ? "T" : "F"))
                                    : (lookahead == 'b')
                                    ? b.toString()
                                    : b.toString().toUpperCase(),
                              fieldWidth,
                              justification));
		   } else {
                      outputErrorField(aStringBuffer, fieldWidth, BAD_PARAM_CHAR);
		   }
		   break;
	        case 'f':
		   if (param instanceof Double) {
                      // Only a Double is accepted here; any other type prints '?'. '#' inserts
                      // commas into the integer part, and '+' and space are ignored.
                      aStringBuffer.append(justify("",
                              formatFloat(((Double) param).doubleValue(), precision, useAlternative),
                              fieldWidth,
                              justification));
		   } else {
                      outputErrorField(aStringBuffer, fieldWidth, BAD_PARAM_CHAR);
		   }
		   break;
		case 'o':
                   // Any non-null parameter is accepted and printed with its toString().
                   aStringBuffer.append(justify("",
                           param.toString(),
                           fieldWidth,
                           justification));
		   break;
                default:
                  break;
	     }
	  }

	  // formatting done. Clean up parameters.
	  theParameters.clear();

       } else {
	  // No parameters, so output the format string unchanged
	  aStringBuffer.append(theFormatString);
       }
  }

  /**
   * Trims a string to fit within the specified maximum size.
   * This is done so that precision can be reused for strings
   * to set the maximum field size.
   * If maxSize is zero, no trimming is done.
   */
  private static String trim(String aString, int maxSize) {
     if (maxSize == 0) {
           return aString;
     } else {
            if (aString.length() > maxSize) {
               return aString.substring(0, maxSize);
           } else {
               return aString;
           }
     }
  }

  private static void outputErrorField(StringBuffer aStringBuffer,
                                       int theFieldWidth,
                                       char theErrorCharacter) {
     if (theFieldWidth == 0) theFieldWidth = 1; // always output at least one error character
     for (int i = 0; i < theFieldWidth; i++)
         aStringBuffer.append(theErrorCharacter);
  }

  // format the double with the given precision, optionally inserting commas
  private static String formatFloat(double aDouble, int precision, boolean insertCommas) {
        // precision is the number of digits after the point. A precision of 0 is passed on
        // unchanged, and it is also what a missing precision gives.
        String rawValue = BigDecimal.valueOf(aDouble).format(-1, precision);

        // format with commas only if needed
        if (insertCommas) {
           StringBuffer scratch = new StringBuffer();
           // without a '.' the commas count from the last digit
           boolean useCommas = (rawValue.indexOf('.') < 0);
           // The digits are walked from right to left into a reversed buffer. count starts at -1,
           // so the first digit left of the point reads 0, and a comma goes in at the fourth.
           // 1225.01 becomes "1,225.01".
           int count = -1;
           int i = rawValue.length() - 1;

           while (i >= 0) {
              if (useCommas) {
                 count++;
                 if(count == 3) {
                    // only want to place commas before a digit
                    if (Character.isDigit(rawValue.charAt(i))) {
                       scratch.append(',');
                       count = 0;
                    }
                 }
              }
              if (rawValue.charAt(i) == '.') {
                 useCommas = true;
                 count = -1;
              }
              scratch.append(rawValue.charAt(i));
              i--;
            }
            return scratch.reverse().toString();
        } else {
           return rawValue;
        }
  }

  // a 'c' centres only when a field width follows it, perhaps after other
  // flags; otherwise it is the character conversion
  private static boolean isCharConversion(String theFormatString, int index) {
     int i = index + 1;
     while ((i < theFormatString.length()) &&
	    (FLAG_CHARS.indexOf(theFormatString.charAt(i)) > -1))
        i++;
     // "%c8d" centres the value in 8 columns, while "%c\n" prints a Character. A 'c' at the very
     // end of the string counts as the conversion.
     return (i == theFormatString.length()) ||
	    !(Character.isDigit(theFormatString.charAt(i)) || (theFormatString.charAt(i) == '*'));
  }

  private static String fill(boolean zeroFill, int fieldWidth, String theString, int precision) {
     // use left padding for precision
     // zero filling uses the field width only when no precision is given
     int minSize = 0;
     // Precision wins over zero fill. "%08.3d" of 5 fills to "005", and justify then pads with
     // spaces to "     005".
     if (precision > 0) {
        minSize = precision;
     } else {
        if (zeroFill) {
           minSize = fieldWidth;
        }
     }

     String result = theString;
     if (minSize > 0) {
        // add zeros to beginning of number string
        String digitString = null;
        String leadChars = "+- "; // note: space to recognize positive numeric
        // theString must be non-empty. The callers pass only Integer.toString and toHexString
        // results, which never are.
        char leadChar = theString.charAt(0);
        boolean hasLeadChar = leadChars.indexOf(leadChar) > -1;
        digitString = (hasLeadChar) ? theString.substring(1) : theString;
        // Strings already at least minSize digits long come back unchanged, so fill never shortens
        // a number.
        if (digitString.length() < minSize) {
           StringBuffer buf = new StringBuffer();
           if (hasLeadChar) {
              buf.append(leadChar);
           }

           // padding goes after the lead character, giving "-0005" for "-5"
           // instead of "000-5"
           for (int i = digitString.length(); i < minSize; i++)
              buf.append('0');
           buf.append(digitString);
           result = buf.toString();
        }
     }

     return result;
  }

  private static String justify(String prefix,
                                String aString,
                                int aFieldWidth,
                                int aJustification) {
     StringBuffer result = new StringBuffer();

     int stringLength = prefix.length() + aString.length();

     // A value wider than its field is output whole and never cut. A width of 0 means no padding
     // at all.
     if ((aFieldWidth == 0) || (stringLength > aFieldWidth)){
        result.append(prefix);
        result.append(aString);
     } else {

        int leftFill = 0;
        int rightFill = 0;
        int difference = aFieldWidth - stringLength;
        switch (aJustification) {
           case CENTER:
              // The odd leftover space goes on the left. "25" centred in 7 gets 3 spaces before it
              // and 2 after.
              rightFill = difference/2;
              leftFill = difference - rightFill;  // rounds up
              break;
           case LEFT:
              rightFill = difference;
              break;
           case RIGHT:
              leftFill = difference;
              break;
            default:
              break;
        }

        for (int i = 0; i < leftFill; i++)
           result.append(' ');
        result.append(prefix);
        result.append(aString);
        for (int i = 0; i < rightFill; i++)
           result.append(' ');

     }

     return result.toString();
  }


  /**
   * Print a String to System.out but only if DEBUG is on
   */
  private static void log(String aString) {
     if (DEBUG) System.out.println(aString);
  }

}
