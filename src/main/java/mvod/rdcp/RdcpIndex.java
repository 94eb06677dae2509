package mvod.rdcp;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;

/** A class representing a RDCP Index
  */
public class RdcpIndex {
	protected int IndexType;
	protected long Timestamp;
	protected String Description;

	/** Creates a new RDCP index.
	  */
	public RdcpIndex() {
		super();
		IndexType=1;
		Timestamp=0;
		Description="";
	}

	/** Creates a new RDCP index based on the input one.
	  *
	  * @param index_in
	  */
	public RdcpIndex(RdcpIndex index_in) {
		// All three fields are immutable values, so the copy shares nothing that can change.
		IndexType=index_in.IndexType;
		Timestamp=index_in.Timestamp;
		Description=index_in.Description;
	}

	/** Returns the description of the index
	  *
	  * @return index description
	  */
	public String getDescription() {
		return Description;
	}

	/** Returns the index type
	  *
	  * @return index type
	  */
	public int getIndexType() {
		return IndexType;
	}

	/** Returns the timestamp
	  *
	  * @return index timestamp
	  */
	public long getTimestamp() {
		return Timestamp;
	}

	/** Parses an incoming rdcp index and sets the fields correctly.
	  *
	  * @param datain input stream containing the rdcp index
	  * @exception java.io.IOException
	  */
	public void parse(DataInputStream datain) throws java.io.IOException {
		// Keys are expected in the order i, t, d, each followed by the rest of its line as the
		// value. Reading stops once status reaches 3 or at end of input.
		int status=0;
		String helper;
		IndexType=1;
		Timestamp=0;
		Description="";
		StreamTokenizer myst=new StreamTokenizer(datain);
		myst.resetSyntax();
		myst.wordChars('!', 255);
		// add equals sign to whitespace chars in order not to scan for it
		myst.whitespaceChars('=','=');
		while((status<3)&&(myst.nextToken()!=StreamTokenizer.TT_EOF)){
			switch(myst.ttype){
				case StreamTokenizer.TT_WORD:  // unquoted token
					// The value is the rest of the current line, read from datain rather than
					// through the tokenizer.
					helper=new String(datain.readLine());
					if(myst.sval.equals("i")) {
						if(status==0) {
							try {
								setIndexType(Integer.parseInt(helper));
								status=1;
							}
							catch(NumberFormatException e){
								throw new java.io.IOException("RdcpIndex: invalid IndexType value");
							}
						}
						else {
							// end of token -> push back the token
							// in order to get it back when next time
							// nextToken is called
							myst.pushBack();
							// A second i starts the next index. It is pushed back and the loop
							// ends, so another call on the same stream can start with it.
							status=3;
						}
					}
					else if(myst.sval.equals("t")) {
						if(status==1) {
							try {
								setTimestamp(Long.parseLong(helper));
								status=2;
							}
							catch(NumberFormatException e){
								throw new java.io.IOException("RdcpIndex: invalid Timestamp value");
							}
						}
						else {
							throw new java.io.IOException("invalid RdcpIndex");
						}
					}
					else if(myst.sval.equals("d")) {
						if(status==2) {
							setDescription(helper);
							status=3;
						}
						else {
							throw new java.io.IOException("invalid RdcpIndex");
						}
					}
					else {
						// Any key other than i, t or d throws, even after earlier keys were
						// parsed.
						throw new java.io.IOException("RdcpEvent: unexpected token ("+myst.sval+")");
					}
					break;
			}
		}
	}

	/** Parses an incoming rdcp index and sets the fields correctly.
	  *
	  * @param rdcp_index_string input string containing the rdcp index
	  * @exception java.io.IOException
	  */
	public void parse(String rdcp_index_string) throws java.io.IOException {
		java.io.StringBufferInputStream stringin=new java.io.StringBufferInputStream(rdcp_index_string);
		java.io.DataInputStream datain=new java.io.DataInputStream(stringin);
		// The whole string is read as one index; text after a complete index is ignored.
		parse(datain);
	}

	/** Can be used to set the description of the index.
	  *
	  * @param description index description
	  */
	public void setDescription(String description){
		Description=description;
	}

	/** Can be used to set the indexType.
	  *
	  * @param index_type index type
	  */
	public void setIndexType(int index_type){
		IndexType=index_type;
	}

	/** Can be used to set the index timestamp.
	  *
	  * @param timestamp index timestamp
	  */
	public void setTimestamp(long timestamp){
		Timestamp=timestamp;
	}
}
