/*
 * Three operation kinds a Request carries; the demo builds a PUT.
 */
package zenvaTor;

public enum RequestType {
    GET, PUT, REMOVE;

}
