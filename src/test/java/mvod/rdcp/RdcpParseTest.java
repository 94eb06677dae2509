/*
 * Checks the RDCP text parsers on whole, partial and malformed input. It covers responses and
 * EVENT requests with their headers and bodies, the field order of event and return bodies, and
 * the lines the stream control commands print. Input that is not yet complete is told apart from
 * malformed input, and bytes after a full message are kept as rest.
 */
package mvod.rdcp;

import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.Test;

/** The parsers of RDCP responses, requests, events and returns, and the CTRL bodies. */
public class RdcpParseTest {

  @Test
  public void responseWithBodyLeavesFollowingBytesInRest() {
    RdcpResponse r = new RdcpResponse();
    String event = "EVENT - RDCP/1.0\r\n\r\n";
    // Status line RDCP/1.0, code 200, status 2, then the message; Content-Length 7 takes exactly
    // p=1234 and its newline, and the EVENT after it is left as rest.
    assertEquals(RdcpResponse.RDCP_RESPONSE_OK, r.parse("RDCP/1.0 200 2 OK fine\r\n"
        + "Content-Type: application/rdcp-return\r\nContent-Length: 7\r\n\r\np=1234\n" + event));
    assertEquals(RDCP.RDCP_OK, r.getReturnCode());
    assertEquals(2, r.getStatus());
    assertEquals("OK fine", r.getReturnMsg());
    assertEquals(RDCP.RDCP_CONTENT_RETURN, r.getContentType());
    assertEquals("p=1234\n", r.getBody());
    assertEquals(event, r.getRest());
  }

  @Test
  public void responseNotCompleteOrWrong() {
    RdcpResponse r = new RdcpResponse();
    // Not complete: a cut status line, a status line with no message or blank line, a body of 3 of
    // 10 bytes, and headers with no closing blank line.
    assertEquals(RdcpResponse.RDCP_RESPONSE_NOT_COMPLETE, r.parse("RDC"));
    assertEquals(RdcpResponse.RDCP_RESPONSE_NOT_COMPLETE, r.parse("RDCP/1.0 200 1\r\n"));
    assertEquals(RdcpResponse.RDCP_RESPONSE_NOT_COMPLETE,
        r.parse("RDCP/1.0 200 1 OK\r\nContent-Length: 10\r\n\r\nabc"));
    assertEquals(RdcpResponse.RDCP_RESPONSE_NOT_COMPLETE,
        r.parse("RDCP/1.0 200 1 OK\r\nContent-Length: 10\r\n"));
    // Errors: another protocol, a non-numeric code, and an unknown content type.
    assertEquals(RdcpResponse.RDCP_RESPONSE_PARSE_ERROR, r.parse("HTTP/1.0 200 1 OK\r\n\r\n"));
    assertEquals(RdcpResponse.RDCP_RESPONSE_PARSE_ERROR, r.parse("RDCP/1.0 abc 1 OK\r\n\r\n"));
    assertEquals(RdcpResponse.RDCP_RESPONSE_PARSE_ERROR,
        r.parse("RDCP/1.0 200 1 OK\r\nContent-Type: text/html\r\n\r\n"));
    // A failed parse leaves the return code at 0.
    assertEquals(0, r.getReturnCode());
  }

  @Test
  public void eventRequestWithBodyLeavesFollowingBytesInRest() {
    RdcpRequest r = new RdcpRequest();
    // Content-Length 5 takes t=16 and its newline; the RDCP/1.0 after it stays as rest.
    assertEquals(RdcpRequest.RDCP_REQUEST_OK, r.parse("EVENT - RDCP/1.0\r\n"
        + "Content-Type: application/rdcp-event\r\nContent-Length: 5\r\n\r\nt=16\nRDCP/1.0"));
    assertEquals(RDCP.RDCP_CONTENT_EVENT, r.getContentType());
    assertEquals("t=16\n", r.getBody());
    assertEquals("RDCP/1.0", r.getRest());
  }

  @Test
  public void requestNotCompleteOrWrong() {
    RdcpRequest r = new RdcpRequest();
    assertEquals(RdcpRequest.RDCP_REQUEST_NOT_COMPLETE, r.parse("EVE"));
    assertEquals(RdcpRequest.RDCP_REQUEST_NOT_COMPLETE, r.parse("EVENT -\r\n"));
    assertEquals(RdcpRequest.RDCP_REQUEST_NOT_COMPLETE,
        r.parse("EVENT - RDCP/1.0\r\nContent-Length: 9\r\n\r\nt=16\n"));
    assertEquals(RdcpRequest.RDCP_REQUEST_NOT_COMPLETE,
        r.parse("EVENT - RDCP/1.0\r\nContent-Length: 5\r\n"));
    // Only EVENT is accepted as the method; INIT, another protocol and a text/plain type are parse
    // errors.
    assertEquals(RdcpRequest.RDCP_REQUEST_PARSE_ERROR, r.parse("INIT - RDCP/1.0\r\n\r\n"));
    assertEquals(RdcpRequest.RDCP_REQUEST_PARSE_ERROR, r.parse("EVENT - HTTP/1.0\r\n\r\n"));
    assertEquals(RdcpRequest.RDCP_REQUEST_PARSE_ERROR,
        r.parse("EVENT - RDCP/1.0\r\nContent-Type: text/plain\r\n\r\n"));
  }

  @Test
  public void eventFieldsAreReadInOrder() throws IOException {
    RdcpEvent e = new RdcpEvent();
    // Fields come as t, s and p, then any number of a lines; an a value keeps its spaces.
    e.parse("t=16\ns=2\np=5000\na=one\na=two\n");
    assertEquals(16, e.getType());
    assertEquals(2, e.getStatus());
    assertEquals(5000, e.getTime());
    assertArrayEquals(new String[] {"one", "two"}, e.getArguments());
    e.parse("t=8\ns=1\na=hello world\n");
    assertEquals("hello world", e.getArgument(0));
    // Each text breaks the order (s before t, p with no s, p after an a) and must throw
    // IOException.
    for (String wrong : new String[] {"s=2\nt=16\n", "t=16\np=5\n", "t=16\ns=2\na=x\np=5\n"}) {
      try {
        e.parse(wrong);
        fail(wrong);
      } catch (IOException expected) {
      }
    }
  }

  /**
   * The timeout fails the test if parsing never ends.
   */
  @Test(timeout = 5000)
  public void returnArgumentsAreReadInOrder() throws Exception {
    RdcpReturn r = new RdcpReturn();
    // p sets the time and marks it as set; a gives the integer argument.
    r.parse_arguments("p=1500\na=7\n");
    assertTrue(r.getTimeIsSet());
    assertEquals(1500, r.getTime());
    assertEquals(7, r.getIntArgument());
    // Each i starts an index entry with its type, followed by its t timestamp and d description,
    // so two i lines give two entries.
    r.parse_arguments("a=2\ni=1\nt=500\nd=first chapter\ni=2\nt=900\nd=end\n");
    RdcpIndex[] list = r.getRdcpIndexList();
    assertEquals(2, list.length);
    assertEquals(500, list[0].getTimestamp());
    assertEquals("first chapter", list[0].getDescription());
    assertEquals(2, list[1].getIndexType());
    assertEquals(900, list[1].getTimestamp());
    try {
      // A p after an a is out of order and throws.
      r.parse_arguments("a=1\np=5\n");
      fail("p after a accepted");
    } catch (IOException expected) {
    }
  }

  @Test
  public void controlCommandsOfTheWindowPrintTheirFields() {
    // play and rec print type, s and d; stop prints s only when given one; goto, loop mode and
    // mute commands carry their value in a.
    assertEquals("t=2\ns=0\nd=10\n", RdcpStreamCtrlCmd.play("0", "10").print());
    assertEquals("t=3\ns=5\nd=0\n", RdcpStreamCtrlCmd.rec("5", "0").print());
    assertEquals("t=1\ns=0\n", RdcpStreamCtrlCmd.stop("0").print());
    assertEquals("t=1\n", RdcpStreamCtrlCmd.stop().print());
    assertEquals("t=20\na=30000\n", RdcpStreamCtrlCmd.gotoTime(30000).print());
    assertEquals("t=21\n", RdcpStreamCtrlCmd.gotoStart().print());
    assertEquals("t=22\n", RdcpStreamCtrlCmd.gotoEnd().print());
    assertEquals("t=10\n", RdcpStreamCtrlCmd.getLength().print());
    assertEquals("t=11\n", RdcpStreamCtrlCmd.getTime().print());
    assertEquals("t=30\n", RdcpStreamCtrlCmd.getLoopMode().print());
    assertEquals("t=40\na=1\n", RdcpStreamCtrlCmd.setLoopMode(1).print());
    assertEquals("t=50\na=1\n", RdcpStreamCtrlCmd.mute("1").print());
    assertEquals("t=51\na=audio\n", RdcpStreamCtrlCmd.unMute("audio").print());
  }
}
