// Stand-in for the AppLog SDK's RangersHttpException (not served): the failure type that
// net.rentarex.HttpRequester.send declares.
package com.bytedance.applog.network;

public class RangersHttpException extends Exception {
}
