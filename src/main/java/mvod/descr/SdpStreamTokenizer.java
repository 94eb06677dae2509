package mvod.descr;

import java.io.InputStream;
import java.io.StreamTokenizer;

/**
 * SdpStreamTokenizer provide a structured reader of SDP elements, it
 * is used by the SdpSession class */
public class SdpStreamTokenizer extends StreamTokenizer
{
    /**
     * Last key letter read, its value after "=" with surrounding spaces trimmed, and the letters
     * currently accepted as keys.
     */
    private String sdpToken;
    private String sdpAttribute;
    private String allowedTokens;

    public SdpStreamTokenizer(InputStream is) {
	super(is);
    }
	
    /**
     * Spaces count as word characters here, so the rest of the line up to a control character such
     * as a line break is read as one word. A line break right after "=" ends an empty value.
     */
    private void attributeMode() {
	resetSyntax();
	whitespaceChars(0, 31);
	wordChars(32, 255);
	eolIsSignificant(true);
    }

    public String getAllowedTokens() { return allowedTokens; }

    public String lastSdpAttribute() { return sdpAttribute; }

    public String lastSdpToken() { return sdpToken; }

    /**
     * Reads with the allowed set left as it is.
     */
    public boolean nextSdpToken() throws BadAnnouncementException {
	return nextSdpToken(null);
    }
	
    /* read next "token=attribute" token from SDP, returns
       false if token is invalid */
    public boolean nextSdpToken(String allowed_tokens) throws BadAnnouncementException
    {
	// A non-null argument replaces the allowed set for this call and for every later one.
	if (allowed_tokens != null) {
	    allowedTokens = allowed_tokens;
	}
		
	// With no set assigned yet, nothing is read and false is returned.
	if (allowedTokens == null) {
	    return false;
	}

	int token_type;

	parseMode();

	try {
	    token_type = nextToken();
	} catch (Exception e) { 
	    sdpToken = "";
	    sdpAttribute = "";
	    return false;
	}
	
	// At end of input sval is null, and null is what lastSdpToken() reports after that.
	sdpToken = sval;

	if (sval == null) {
	    return false;
	}
		
	// Try to match one of the allowed tokens
	String matched = null;
	if (allowedTokens.length() == 0) {
	    // Empty string means any token is accepted
	    matched = sval;
	}
	// Only a one-letter key can match; "vx=" matches nothing and is pushed back.
	for (int i = 0; ((i < allowedTokens.length()) &&
			 (matched == null)); i++) {
	    if (sval.compareTo(allowedTokens.substring(i, i + 1)) == 0) {
		matched = sval;
	    }
	}
		
	if (matched == null) {
	    // The token is pushed back so the next call, usually with another allowed set, reads it
	    // again.
	    pushBack();
	    return false;
	}
		
	// Get = sign
	sdpAttribute = "";

	try {
	    token_type = nextToken();
	} catch (Exception e) { 
	    sdpToken = "";
	    sdpAttribute = "";
	    return false;
	}

	// 61 is the character code of "=".
	if (token_type != '=') {
	    throw new BadAnnouncementException("SdpStreamTokenizer:" +
					       "nextSdpToken unexpected " +
					       "token_type ("+token_type+") " +
					       "received, expected 61.");
	}
		
	// Get => SDP attribute (or value)
	attributeMode();
		
	try {
	    token_type = nextToken();
	} catch (Exception e) { 
	    sdpToken = "";
	    sdpAttribute = "";
	    return false;
	}

	// A value such as "v= 0 " is stored as "0"; none before the line's or the input's end is "".
	sdpAttribute = (token_type == TT_WORD) ? sval.trim() : "";
		
	// Continue to parse as usual
	parseMode();
		
	return true;
    }
	
    private void parseMode() {
	resetSyntax();
	eolIsSignificant(false);
	whitespaceChars(0, 32);
	// 61, the "=" sign, is left out of the word characters, so "v=0" splits into the word "v" and
	// the single character "=".
	wordChars(33, 60);
	wordChars(62, 255);
    }
	
    /**
     * Removes the first occurrence of each letter in tok, for example "iuepa" less "i" gives
     * "uepa". A null tok leaves the set unchanged.
     */
    public String removeAllowedTokens(String tok) { 
	if (tok == null)
	    return allowedTokens;

	if (allowedTokens.length() == 0)
	    return "";

	for (int i = 0; i < tok.length(); i++) {
	    int idx = allowedTokens.indexOf(tok.substring(i, i + 1));
	    if (idx != -1) {
		if (idx == 0) {
		    // Removing the last letter leaves an empty string, which nextSdpToken treats as
		    // accepting any token.
		    if (allowedTokens.length() <= 1) {
			allowedTokens = "";
			break;
		    } else {
			allowedTokens = 
			    allowedTokens.substring(1);
		    }
		} else if (idx == allowedTokens.length()) {
		    allowedTokens = 
			allowedTokens.substring(0, idx);
		} else {
		    allowedTokens = 
			allowedTokens.substring(0, idx) + 
			allowedTokens.substring(idx + 1, 
						allowedTokens.
						length());
		}
	    }
	}

	return allowedTokens;
    }
	
    public void setAllowedTokens(String tok){ 
	allowedTokens = tok;
    }
}
