package com.torrerex.lrm.userprivilege;

import javax.ejb.Remote;

/**
 * The remote view of UserInfoBean; nothing in this tree calls it remotely.
 */
@Remote
public interface UserInfoRemote {
}
