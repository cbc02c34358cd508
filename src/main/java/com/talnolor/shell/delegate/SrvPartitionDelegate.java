/*
 * Empty implementation of the server partition delegate, with nothing to provide.
 */
package com.talnolor.shell.delegate;

import com.selritra.api.ISrvPartitionDelegate;

public class SrvPartitionDelegate implements ISrvPartitionDelegate {

}
