package mvod.descr;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

import mvod.tools.ParserInputStream;

/**
 * Holds SAP header fields, read from received bytes or from key=value text, and builds outgoing
 * headers.
 */
public class SapHeader
implements Serializable { 
/* struttura tipo per i campi dell'header SAP */

  private String		heardFrom		= new String();
  private String		msgIdHash		= new String();
  private String		authHeader		= new String();

  private int			encryption		= 0;
  private int			padding			= 0;
  private int   		messageType		= 0;

  private int			authLen			= 0;

  /* valori che si usano come indici all'array che contiene i bytes */
  private static final int	messageTypeBegin 	= 5;
  private static final int	messageTypeEnd 		= 5;

  private static final int	encryptionBitBegin	= 6;
  private static final int	encryptionBitEnd	= 6;

  private static final int	paddingBitBegin		= 7;
  private static final int	paddingBitEnd		= 7;

  private static final int	authLenPos		= 1;

  private static final int	msgIdHashBegin		= 2;
  private static final int	msgIdHashEnd		= 3;

  private static final int	origSourceBegin		= 4;
  private static final int	origSourceEnd		= 7;


  public SapHeader() {
    heardFrom = new String();
  }
  public SapHeader(InetAddress host) {
    heardFrom = new String(host.getHostName());
  }
  public SapHeader(SapHeader sh) {
    heardFrom = sh.heardFrom;
    msgIdHash = sh.msgIdHash;
    authHeader = sh.authHeader;
    encryption = sh.encryption;
    padding = sh.padding;
    messageType = sh.messageType;
    authLen = sh.authLen;
  }

  /* buildPacket costruisce il pacchetto di bytes con l'indirizzo del 
     mittente e il vettore di bytes dell'annuncio passato come paramentro
   */

  public byte[] buildPacket(int MessageType, int version, String packet) {

    int[] sourcehost = getLocalHost();

    switch (version) {
      case 0: {
	switch (MessageType) {
	  /* MESSAGGIO DI TIPO ANNCOUNCEMENT < VER=0 >: */
	  case 0: {
	     // Bytes 0-3 stay zero, bytes 4-7 hold the source address and the payload starts at byte
	     // 8. The deprecated getBytes copies the low 8 bits of each char.
	     byte[] header_packet = new byte[packet.length()+8];
	    // carica nel pacchetto l'indirizzo dell'host sorgente
	    // e solo a partire dalla posizione corretta dell' array
	    for (int i = 0; i < 4; i++) { header_packet[i+origSourceBegin] = (byte)sourcehost[i]; }
	    packet.getBytes(0,packet.length(),header_packet,8);
	    return(header_packet);
	  }
	  /* MESSAGGIO DI TIPO DELETION < VER=0 >: */
	  default:
	  // Any other message type falls here. The array is one byte longer than header plus payload,
	  // and its last byte stays zero.
	  case 1: {
	     byte[] header_packet = new byte[packet.length()+8+1];
	     /* Si imposta il primo byte dell'array con 00100000 per la cancellazione */
	     header_packet[0] = (byte) Integer.parseInt("00100000", 2);
	      header_packet[authLenPos] = 0;
	      /* si inizializza l'array che dovrà contenere l'identificatore univoco
		 del messaggio di cancellazione corrispondente a quello di annuncio
	       */
	     String[] myStr = new String[2];
	     // Bytes 2 and 3 each get 8 bits, each 0 or 1 with about equal chance.
	     for (int i=0; i<2;i++){
		 myStr[i] = "";
		 for(int j=0; j<8; j++ ){
                       if(Math.random() > 0.5) {
			   myStr[i]=myStr[i].concat("0");}
                            else {
		       myStr[i]=myStr[i].concat("1");
                       }
		 }
	      // parseInt gives 0..255, and the cast wraps values over 127, e.g. "11111111" becomes -1.
	      header_packet[i+msgIdHashBegin] = (byte)Integer.parseInt(myStr[i],2);
              }
	       for (int i = 0; i < 4; i++) { header_packet[i+origSourceBegin] = (byte)sourcehost[i]; }
	        packet.getBytes(0,packet.length(),header_packet,8);
	       return(header_packet);
	  }
	}
      }
      /* VERSIONE 1 */
      case 1: {
	   byte[] header_packet = new byte[packet.length()+8+1];

	  // posiziona i bit di versione nel byte 0 (es: 00100000)
	  header_packet[0] = (byte) Integer.parseInt("00100100", 2);
	   header_packet[msgIdHashEnd] = 0;

	  header_packet[msgIdHashBegin] = 0;
	  header_packet[authLenPos] = 0;
	  /* per ora l'identificatore univoco del messaggio è settato a DEFAULT
	     dovrebbe essere un intero random  */

	  // carica nel pacchetto l'indirizzo dell'host sorgente
	 for (int i = 0; i < 4; i++) { header_packet[i+origSourceBegin] = (byte)sourcehost[i]; }
	   // carica nel pacchetto il vettore di bytes dell'annuncio SDP/SAP
	   packet.trim().getBytes(0,packet.trim().length(),header_packet,8);
	   // The final byte is '\n'. The bytes between the trimmed text and it stay zero.
	   header_packet[header_packet.length-1] = (byte)'\n';

	   return(header_packet);
      }
      default:
	return null;
    }
  }
  private int toUnsigned(int ibyte) {
    // Maps signed bytes -128..-1 to 128..255, e.g. -1 becomes 255.
    if (ibyte<0) return (ibyte+256); else return(ibyte);
  }

  public String getAuthHeader() {
    return authHeader;
  }
  public int getAuthLen() {
    return authLen;
  }
  public int getEncryptionBit() {
    return encryption;
  }
  public String getHeardFrom() {
    return heardFrom;
  }
  public String getId() {
    return "Function shouldn't called";
  }
  /* ottiene l'indirizzo assegnato al PC che sta utilizzando il programma */
  private int[] getLocalHost(){
    String  content = ""; //stringa contenente l'indirizzo
    int[] sourcehost = new int[4];

    try {
      // toString gives "hostname/a.b.c.d"; with no '/', indexOf returns -1 and the whole string is
      // kept.
      content = InetAddress.getLocalHost().toString();
    } catch (UnknownHostException e) {
      // Falls back to loopback when the local host cannot be resolved.
      sourcehost[0] = 127; // si presume il valore convenzionalmente chiamato
      sourcehost[1] = 0; // loopback (127.0.0.1)
      sourcehost[2] = 0;
      sourcehost[3] = 1;
      return sourcehost;
    }
    // prende dalla frase tutto cio'che viene dopo il '/'
    content = content.substring(content.indexOf("/")+1);
    String myStr = new String(content);
    int j; int k; String part1;
    //si scandiscono le parti di indirizzo
    for (int i = 0; i < 3; i++){
      k = myStr.indexOf(".");
      part1  = myStr.substring(0, k);
      j = Integer.parseInt(part1);
      sourcehost[i] = j;
      myStr = myStr.substring(k + 1);
    }
    //si preleva l'ultima parte dell'indirizzo
    part1 = myStr;
    j = Integer.parseInt(part1);
    sourcehost[3] = j;
    //ritorna il vettore con l'indirizzo della sorgente
    return sourcehost;
  }
  public int getMessageType() {
    return messageType;
  }
  public String getMsgIdHash() {
     return msgIdHash;
  }
  public int getPaddingBit() {
    return padding;
  }


  public void readFile(ParserInputStream st) 
    throws IOException, NullPointerException {
    // The keys match those written by write(). A non-numeric value makes parseInt throw
    // NumberFormatException.
    heardFrom = st.get("heardFrom=");
    msgIdHash = st.get("msgIdHash=");
    authLen = Integer.parseInt(st.get("authLen="));
    authHeader = st.get("authHeader=");
    encryption = Integer.parseInt(st.get("e="));
    padding = Integer.parseInt(st.get("p="));
    messageType = Integer.parseInt(st.get("mt="));
  }

  /* E' il metodo principale per leggere l'Header di un messaggio SAP, restituisce
     null qualora il messaggio sia criptato */

  public String readHeader(byte[] ReceivedBytes) {

    // Fewer than 8 bytes cannot hold the fixed header.
    if (ReceivedBytes == null || ReceivedBytes.length < 8) {
      return null;
    }

    switch (ReceivedBytes[0]) {
	  /* ANALISI BYTE 0 DI DEFAULT (MESSAGGIO NON CRIPTATO SENZA DATI AGGIUNTIVI) */
	case 0: {
	  // Uses authLen and encryption already stored in this object, not values from this packet.
	  // With both 0, the payload starts at 8.
	  int i =  8 + authLen*4 + (encryption*8);
	  if (i < 8 || i > ReceivedBytes.length) {
	    return null;
	  }
	 // The deprecated constructor with hibyte 0 turns each byte into a char from 0 to 255.
	 return(new String(ReceivedBytes,0,i,ReceivedBytes.length-i));
	    }
     case 0x20: // MESSAGGIO DI CANCELLAZIONE VER= 1
     // Any other byte 0, including 0x20, is decoded bit by bit.
     default: {
	/* ANALISI BYTE 0 SAP "ESTESO" */
	messageType = Integer.parseInt(toBinaryString(ReceivedBytes[0]).substring(messageTypeBegin,messageTypeEnd + 1), 2);
	encryption = Integer.parseInt(toBinaryString(ReceivedBytes[0]).substring(encryptionBitBegin,encryptionBitEnd+1), 2);
	padding = Integer.parseInt(toBinaryString(ReceivedBytes[0]).substring(paddingBitBegin,paddingBitEnd+1), 2);
	  /* ANALISI BYTE 1 */
	 authLen = toUnsigned(ReceivedBytes[authLenPos]);
	/* ANALISI BYTE 2-3 CALCOLO MSG-ID-HASH */
	 String temp = toBinaryString(ReceivedBytes[msgIdHashBegin]) + toBinaryString(ReceivedBytes[msgIdHashEnd]);
	 msgIdHash = Integer.toString(Integer.parseInt(temp,2));
	/* ANALISI DEL AUTHENTICATION DATA */
	 if (8 + authLen*4 + (encryption*8) > ReceivedBytes.length) {
	   return null;
	 }
	 // With padding set, the last auth byte holds the padding length, which may not exceed the
	 // auth data.
	 if (authLen > 0 && padding > 0
	     && toUnsigned(ReceivedBytes[(8+authLen*4) - 1]) > authLen*4) {
	   return null;
	 }
	 if(authLen > 0)
	    authHeader = readAuthHeader(ReceivedBytes, padding, authLen);
	    // se si rileva BIT ENCRYPTION ANNULLA I CALCOLI
	   if (encryption != 0) {
	     return null;
	 }
	     /* ANALISI DEL PAYLOAD */
	     int i = 8 + authLen*4 + (encryption*8);
	     return(new String(ReceivedBytes,0,i,ReceivedBytes.length-i));
	}
    }
  }


  /**
   * Auth data as a bit string of 8 characters per byte. For example, with i=1 and a last byte of
   * 2, 32 bits minus 16 leaves 16.
   */
  private String readAuthHeader(byte[] ReceivedBytes,int paddBit, int i) {
    String myStr = new String();
    int k = 8;
    while (k < 8+i*4 ){
      myStr = new String(myStr + toBinaryString(ReceivedBytes[k]));
      k++;
    }
    /* cancella dalla stringa il campo di padding, se presente */
    if (paddBit > 0){
      int z =  toUnsigned(ReceivedBytes[(8+i*4) - 1]);// numero di bytes di padding
      myStr= new String(myStr.substring(0, myStr.length() - (z*8))); //taglia
    }
    return myStr;
  }
  /* mette nella stringa l'indirizzo IP del sorgente originale,
     letto dai bytes 4-7 dell'array */
  private String readOrigSource(byte[] ReceivedBytes) {
    String a = "";
    for (int i = origSourceBegin; i <= origSourceEnd; i ++){
      a = a + toUnsigned(ReceivedBytes[i]);
      a = a + ".";
    }
    return a;
  }

  /**
   * For negatives, Integer.toBinaryString gives 32 two's-complement digits and the last 8 are the
   * byte, so -1 gives "11111111". Non-negatives are left-padded to 8, so 5 gives "00000101".
   */
  private String toBinaryString(int i ) {
    String a = null;
    if (i < 0) {
      String b= Integer.toBinaryString (i);
      a = new String(b.substring(24));
    } else
      a = new String(Integer.toBinaryString (i));
    String b = "";
    if (a.length() < 8) {
      for (int j=0; j<8-a.length(); j++) b = new String(b + "0");
      return(b + a);
    } else {
      return(a);
    }
  }


  /**
   * Key=value lines in the format readFile reads back.
   */
  public void write(PrintWriter pw) 
    throws IOException {
    pw.println("# SAP information:");
    pw.println("heardFrom=" + heardFrom);
    pw.println("msgIdHash=" + msgIdHash);
    pw.println("authLen=" + authLen);
    pw.println("authHeader=" + authHeader);
    pw.println("e=" + encryption);
    pw.println("p=" + padding);
    pw.println("mt=" + messageType);
  }
}
