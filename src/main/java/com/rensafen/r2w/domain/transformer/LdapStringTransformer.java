package com.rensafen.r2w.domain.transformer;

/**
 * Flattens an LDAP distinguished name into dotted form.
 */
public class LdapStringTransformer {

  public static String convertLdapString(String originalString) {
    if (originalString != null) {
      // de hele LDAP "sleutel=" verwijderen
      originalString = originalString.replaceAll("[^,=]+=", "");
      // de komma vervangen door een punt
      originalString = originalString.replaceAll(",", ".");
      // alle spaties aan het begin van de regel verwijderen
      originalString = originalString.replaceAll("^[\\s]+", "");
      // alle spaties aan het einde van de regel verwijderen
      originalString = originalString.replaceAll("[\\s]+$", "");
      // alle spaties voor een punt verwijderen
      originalString = originalString.replaceAll("[\\s]+\\.", ".");
      // alle spaties na een punt verwijderen
      originalString = originalString.replaceAll("\\.[\\s]+", ".");
    }
    // A null input is returned as null.
    return originalString;
  }

  /**
   * Prints sample conversions to the console.
   */
  public static void main(String[] args) {
    System.out.println("<<" + convertLdapString("dc=sample,dc=corp,dc=example>>"));
    System.out.println("<<"
        + convertLdapString("   dc  = sample   ,   dc=corp   ,   dc=example   ") + ">>");
    System.out.println("<<" + convertLdapString("dc=sample>>"));
    System.out.println("<<"
        + convertLdapString("   a b c d   =   e f g h   ,   1 2 3 4 = 5 6 7 8   ") + ">>");
  }
}
