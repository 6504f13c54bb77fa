package backend;

/*
 * Part of the stand-in for the app's server (stubs/backend): one API action.
 * The returned object is serialised with Gson and sent as the JSON answer
 * (a Reply.Page is sent as an HTML page instead).
 */
public interface Handler {
    Object handle(Req r) throws Exception;
}
