/*
 * Writes each debug message to standard output using its string form.
 */
package jp.co.brivovik.vehiclesim;

public class Logger {
	static public void debug(Object arg){
		System.out.println( arg);
	}
}
