/*
 * Stand-in for the pay library's result event (not served): the outcome of a WeChat payment.
 */
package pay.lib.result.event;

public class PayResultEvent {
    public int errCode;
    public String errStr;
}
