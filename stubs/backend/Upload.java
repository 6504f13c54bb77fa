package backend;

/*
 * Part of the stand-in for the app's server (stubs/backend): one file part of a
 * multipart/form-data request (form field name, file name, bytes).
 */
public class Upload {
    public String field;
    public String filename;
    public String contentType;
    public byte[] bytes;
}
