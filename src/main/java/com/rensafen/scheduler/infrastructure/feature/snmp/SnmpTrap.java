package com.rensafen.scheduler.infrastructure.feature.snmp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Helper class to send SNMP traps
 */
public class SnmpTrap {

  private static final byte OID_SEPTET_MASK = 0x7F;

  private static final byte OID_NOT_LAST_SEPTET_FLAG = (byte) 0x80;

  private static final byte OID_LAST_SEPTET_FLAG = 0;

  private static final int OID_BITS_PER_SEPTET = 7;

  private static final int OID_FIRST_BYTE_MAX = 40;

  private static final int BITS_PER_BYTE = 8;

  private static final int INT8_MAX = 127;

  private static final int INT8_MIN = -128;

  private static final int BYTE_MASK = 255;

  // SNMP request versions
  protected static final int SNMPVERSION = 0;

  // basic universal tags
  protected static final int FLAGUNIVERSAL = 0x00;

  protected static final int FLAGAPPLICATION = 0x40;

  protected static final int FLAGCONTEXT = 0x80;

  protected static final int FLAGPRIVATE = 0xC0;

  protected static final int FLAGPRIMITIVE = 0x00;

  protected static final int FLAGCONSTRUCTOR = 0x20;

  protected static final int TAGBOOLEAN = 1;

  protected static final int TAGINT = 2;

  protected static final int TAGBITSTRING = 3;

  protected static final int TAGOCTETSTRING = 4;

  protected static final int TAGNULL = 5;

  protected static final int TAGOBJECTID = 6;

  protected static final int TAGSEQUENCE = 16;

  protected static final int TAGSET = 17;

  // MIB (consolidated) specific tags
  protected static final int TAGUPTIME = 67;

  protected static final int LENLONG = 0x80;

  protected static final int TAGIPADDRESS = 64;

  protected static final int TAGCOUNTER32 = 65;

  protected static final int TAGGAUGE32 = 66;

  protected static final int TAGTIMETICKS = 67;

  protected static final int TAGOPAQUE = 68;

  protected static final int TAGNSAPADDRESS = 69;

  protected static final int TAGCOUNTER64 = 70;

  protected static final int TAGUNSIGNEDINT32 = 71;

  // SNMP Request types
  protected static final int TRAPREQUEST = 0x84;

  /**
   * Generic trap 6 is enterpriseSpecific in SNMPv1, which tells the receiver to look at the
   * specific trap number.
   */
  private static final int GENERAL_ID = 6;

  private static final int SPECIFIC_ID = 1;

  /**
   * <code>significantBytesInInteger</code> - return the number of bytes needed to represent the given integer value
   *
   * @param value integer
   *
   * @return int - number of bytes
   */
  public static int significantBytesInInteger(long value) {
    // Counts the bytes of the signed big-endian two's-complement form. The arithmetic shift keeps
    // the sign, so negative values move toward -1 and stop. For example, 127 gives 1, and 128
    // gives 2 because 0x80 alone would read as negative. 300 gives 2 and -129 gives 2.
    int bytes = 1;
    while (value < INT8_MIN || value > INT8_MAX) {
      bytes++;
      value = value >> BITS_PER_BYTE;
    }
    return bytes;
  }

  /**
   * <code>berHeader</code> - initialize asn return data to the given type
   *
   * @param param int - asn type
   * @param value long - value to be converted
   *
   * @return byte[] - encoded asn
   */
  public static byte[] berHeader(int param, long value) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The tag is cut to one byte, which still holds the constructed trap tag 0xA4.
    out.write((byte) param);
    // Lengths up to 127 fit in one byte. Longer ones use the long form: 0x80 plus the byte count,
    // then the bytes most significant first. Because the count is signed, 200 becomes 0x82 0x00
    // 0xC8 and 300 becomes 0x82 0x01 0x2C.
    if (value > INT8_MAX) {
      int bytes = significantBytesInInteger(value);
      out.write((byte) (LENLONG + bytes));
      while (bytes-- > 0) {
        out.write((byte) (value >> (BITS_PER_BYTE * bytes)));
      }
    } else {
      out.write((byte) value);
    }
    return out.toByteArray();
  }

  /**
   * <code>berIntLike</code> - encode an integer value with the given tag
   *
   * @param param int - asn type
   * @param value long - value to be encoded
   *
   * @return byte[] - encoded value
   */
  public static byte[] berIntLike(int param, long value) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Content is the minimal two's-complement form, most significant byte first; e.g. 128 encodes
    // as 02 02 00 80 and -1 as 02 01 FF.
    int bytes = significantBytesInInteger(value);
    byte[] h = berHeader(param, bytes);
    out.write(h, 0, h.length);
    while (bytes-- > 0) {
      out.write((byte) (value >> (BITS_PER_BYTE * bytes)));
    }
    return out.toByteArray();
  }

  /**
   * <code>berTimeTicks</code> - encode a TimeTicks value
   *
   * @param value int
   *
   * @return byte[] - encoded value
   */
  public static byte[] berTimeTicks(int value) {
    // The value is widened to long with its sign; 0 encodes as 43 01 00.
    return berIntLike(TAGTIMETICKS, value);
  }

  /**
   * <code>berInt</code> - encode an INTEGER value
   *
   * @param value long
   *
   * @return byte[] - encoded value
   */
  public static byte[] berInt(long value) {
    return berIntLike(TAGINT, value);
  }

  /**
   * <code>berByteLike</code> - encode raw bytes with the given tag
   *
   * @param param int - asn type
   * @param value byte[] - content bytes
   *
   * @return byte[] - encoded value
   */
  public static byte[] berByteLike(int param, byte[] value) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] h = berHeader(param, value.length);
    out.write(h, 0, h.length);
    out.write(value, 0, value.length);
    return out.toByteArray();
  }

  /**
   * <code>berString</code> - return a byte[] with encoded translated string
   *
   * @param value String
   *
   * @return byte[] - encoded string
   */
  public static byte[] berString(String value) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();

    try {
      OutputStreamWriter writer = new OutputStreamWriter(bos, "UTF8");
      writer.write(value);
      writer.flush();
    } catch (Exception e) {
      // When UTF-8 encoding fails, one byte is written per char and chars above 255 become '?'. A
      // null value fails in the writer and again here, so it ends in NullPointerException.
      for (int i = 0; i < value.length(); i++) {
        int c = value.charAt(i);
        if ((c & BYTE_MASK) != c) {
          c = '?';
        }
        bos.write((byte) c);
      }
    }

    return berByteLike(TAGOCTETSTRING, bos.toByteArray());
  }

  /**
   * <code>berOID</code> - calculate the object identifier
   *
   * @param value String
   *
   * @return byte[] - encoded oid
   */
  public static byte[] berOID(String value) {
    int subNo = 1, subId, prevSubId = 0;
    ByteArrayOutputStream oid = new ByteArrayOutputStream();

    String val = value;

    // Arcs are parsed left to right. An empty or non-numeric arc throws NumberFormatException, a
    // trailing dot just ends the loop, and an empty string gives empty content.
    while (val.length() != 0) {
      int dotPosition = val.indexOf('.');

      if (dotPosition == -1) {
        subId = Integer.parseInt(val);
        val = "";
      } else {
        subId = Integer.parseInt(val.substring(0, dotPosition));
        val = val.substring(dotPosition + 1, val.length());
      }

      // The first arc is only remembered; the second is merged with it into one byte, 40 * first +
      // second, so "1.3" gives 43 (0x2B).
      if (subNo == 1) {
        prevSubId = subId;
      } else if (subNo == 2) {
        oid.write((byte) ((prevSubId * OID_FIRST_BYTE_MAX) + subId));
      } else {
        // Later arcs are base 128, most significant septet first, with the high bit set on every
        // septet but the last. The do-while gives 0 one septet. For example, 300 = 2 * 128 + 44
        // encodes as 0x82 0x2C.
        int septets = 0;
        int subId2 = subId;
        do {
          subId2 = subId2 >> OID_BITS_PER_SEPTET;
          septets++;
        } while (subId2 != 0);
        while (septets-- > 0) {
          byte lastSeptetFlag = (septets == 0) ? OID_LAST_SEPTET_FLAG : OID_NOT_LAST_SEPTET_FLAG;
          byte encodedSeptet = (byte) ((subId >> (OID_BITS_PER_SEPTET * septets)) & OID_SEPTET_MASK);
          oid.write((byte) (encodedSeptet | lastSeptetFlag));
        }
      }
      subNo++;
    }
    return berByteLike(TAGOBJECTID, oid.toByteArray());
  }

  /**
   * <code>berNull</code> - encode a NULL value
   *
   * @return byte[] - encoded NULL
   */
  public static byte[] berNull() {
    // A NULL is only the tag and a zero length byte: 05 00.
    return berHeader(TAGNULL, 0);
  }

  /**
   * <code>berTaggedSequence</code> - encode a constructed value with the given tag
   *
   * @param tag int
   * @param value byte[]
   *
   * @return byte[] - encoded sequence
   */
  public static byte[] berTaggedSequence(int tag, byte[] value) {
    // Setting the constructed bit gives the constructed tag: TAGSEQUENCE 16 becomes 0x30 and
    // TRAPREQUEST 0x84 becomes 0xA4.
    return berByteLike(tag | FLAGCONSTRUCTOR, value);
  }

  /**
   * <code>berSequence</code> - return sequence
   *
   * @param value byte[] - encoded content
   *
   * @return byte[] - encoded sequence
   */
  public static byte[] berSequence(byte[] value) {
    return berTaggedSequence(TAGSEQUENCE, value);
  }

  /**
   * <code>wrapRequest</code> - wrap a PDU into an SNMP message with version and community
   *
   * @param community String
   * @param request byte[] - encoded PDU
   *
   * @return byte[] - encoded message
   */
  public static byte[] wrapRequest(String community, byte[] request) {
    // The message order is fixed: version, community, then the PDU, all in one SEQUENCE. Version 0
    // is SNMPv1.
    byte[] ver = berInt(SNMPVERSION);
    byte[] com = berString(community);

    // construct init header

    ByteArrayOutputStream out = new ByteArrayOutputStream();

    out.write(ver, 0, ver.length);
    out.write(com, 0, com.length);
    out.write(request, 0, request.length);

    return berSequence(out.toByteArray());
  }

  /**
   * <code>generateTrapData</code> - build an SNMPv1 trap message
   *
   * @param community String
   * @param ourIPAddress byte[] - agent address
   * @param id int - value of the first variable binding
   * @param data String - value of the second variable binding
   *
   * @return byte[] - encoded trap message
   */
  public static byte[] generateTrapData(String community, byte[] ourIPAddress, int id, String data) {
    // The binding OIDs extend the enterprise OID with .1.0 and .2.0.
    String ourOID = "1.3.6.1.4.1.4104.2.1.10";
    String ourOID1 = "1.3.6.1.4.1.4104.2.1.10.1.0";
    String ourOID2 = "1.3.6.1.4.1.4104.2.1.10.2.0";

    // Construct trap

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayOutputStream seq = new ByteArrayOutputStream();
    ByteArrayOutputStream seq1 = new ByteArrayOutputStream();
    ByteArrayOutputStream seq2 = new ByteArrayOutputStream();

    // The v1 trap fields must come in this order: enterprise OID, agent address, generic trap,
    // specific trap, time stamp, then the variable bindings. The time stamp is always 0 here.
    byte[] b = berOID(ourOID);
    out.write(b, 0, b.length);
    b = berByteLike(TAGIPADDRESS, ourIPAddress);
    out.write(b, 0, b.length);
    b = berInt(GENERAL_ID);
    out.write(b, 0, b.length);
    b = berInt(SPECIFIC_ID);
    out.write(b, 0, b.length);
    b = berTimeTicks(0);
    out.write(b, 0, b.length);

    // Each variable binding is a SEQUENCE of OID and value, and both bindings are then wrapped
    // together in an outer SEQUENCE.
    b = berOID(ourOID1);
    seq1.write(b, 0, b.length);
    b = berInt(id);
    seq1.write(b, 0, b.length);

    b = berOID(ourOID2);
    seq2.write(b, 0, b.length);
    b = berString(data);
    seq2.write(b, 0, b.length);

    b = berSequence(seq1.toByteArray());
    seq.write(b, 0, b.length);
    b = berSequence(seq2.toByteArray());
    seq.write(b, 0, b.length);

    b = berSequence(seq.toByteArray());
    out.write(b, 0, b.length);

    b = berTaggedSequence(TRAPREQUEST, out.toByteArray());

    return wrapRequest(community, b);
  }

  /**
   * <code>sendDatagram</code> - send the data as a single UDP datagram
   *
   * @param host String
   * @param port int
   * @param data byte[]
   *
   * @exception UnknownHostException if the host cannot be resolved
   * @exception IOException if sending fails
   */
  private static void sendDatagram(String host, int port, byte[] data) throws UnknownHostException, IOException {

    // The host is resolved before the socket opens, so an unknown host leaves nothing to close.
    // The finally closes the socket even when send fails, and no reply is awaited.
    InetAddress address = InetAddress.getByName(host);
    DatagramPacket packet = new DatagramPacket(data, data.length, address, port);
    DatagramSocket socket = new DatagramSocket();
    try {
      socket.send(packet);
    } finally {
      socket.close();
    }
  }

  /**
   * <code>sendTrap</code> - build a trap and send it to the given host
   *
   * @param host String
   * @param port int
   * @param community String
   * @param id int
   * @param data String
   *
   * @exception UnknownHostException if a host cannot be resolved
   * @exception IOException if sending fails
   */
  public static void sendTrap(String host, int port, String community, int id, String data)
      throws UnknownHostException, IOException {

    // The agent address field carries the raw address bytes of the local host.
    byte[] bTrapData = generateTrapData(community, InetAddress.getLocalHost().getAddress(), id, data);
    sendDatagram(host, port, bTrapData);
  }
}
