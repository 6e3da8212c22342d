/*
 * Stand-in for the payment SDK's game currency request.
 */
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
}
