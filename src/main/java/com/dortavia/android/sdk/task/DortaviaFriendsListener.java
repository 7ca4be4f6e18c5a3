/*
 * Callback interface that receives a list of user ids or a bare failure.
 */
package com.dortavia.android.sdk.task;

import java.util.List;

public interface DortaviaFriendsListener {
    void onSuccesses(List<String> usersId);
    void onFailed();
}
