/*
 * Converts recipient lists between a delimited string and collections. Parsing accepts ';' or ',',
 * while joining always writes ';'.
 */
package com.rensafen.r2w.sendemail;

import com.rensafen.r2w.util.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SendEmailUtil {

	   private static final String SEND_TO_DELIMITER = ";";
	    private static final String SEND_TO_DELIMITER1 = ",";

	    
	    /**
	     * Splits on either delimiter, trims each token and drops tokens that are exactly empty;
	     * duplicates collapse and order is lost. The empty check runs before trimming, so "a; ;b"
	     * yields a, an empty string and b, which callers have to skip.
	     */
	    public static Set<String> getRecipientsAsSet(String delimitedEmailAddresses) {

	        Set<String> set = new HashSet<>();

	        if (StringUtil.isBlank(delimitedEmailAddresses)) {
	            // return an empty set
	            return set;
	        }

	        // Accept either of the delimiters
	        String[] arr = delimitedEmailAddresses.split("["+SEND_TO_DELIMITER+SEND_TO_DELIMITER1+"]");

	        // split drops trailing empty strings, so input made only of delimiters, such as ";;",
	        // gives a zero-length array.
	        if (arr.length == 0) {
	            // return an empty set
	            return set;
	        }

	        for (String address : arr) {
	            // clean up data entry accidents e.g.: ";user1;;user2; ". The double-semicolon will produce an empty string when split()
	            if (!address.isEmpty())
	                set.add(address.trim());
	        }

	        return set;
	    }

	    
	    /**
	     * A null list gives an empty string; for example, [a, b] gives a;b.
	     */
	    public static String getRecipientsAsDelimitedString(List<String> emailAddresses) {

	        StringBuilder sb = new StringBuilder();

	        if (emailAddresses != null) {

	            boolean first = true;

	            for (String email : emailAddresses) {

	                if (first){
	                    first = false;
	                }
	                else{
	                    sb.append(SEND_TO_DELIMITER);
	                }

	                sb.append(email);
	            }
	        }

	        return sb.toString();
	    }

	    /**
	     * Joins in the same way, in the set's iteration order.
	     */
	    public static String getRecipientsAsDelimitedString(Set<String> emailAddresses) {

	        StringBuilder sb = new StringBuilder();

	        if (emailAddresses != null) {

	            boolean first = true;

	            for (String email : emailAddresses) {

	                if (first){
	                    first = false;
	                }
	                else{
	                    sb.append(SEND_TO_DELIMITER);
	                }

	                sb.append(email);
	            }
	        }

	        return sb.toString();
	    }
	
}
