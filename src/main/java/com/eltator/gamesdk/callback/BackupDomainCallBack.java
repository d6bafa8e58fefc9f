/*
 * Callback for loading backup domains: it gets either an error code and message or the loaded
 * bean.
 */
package com.eltator.gamesdk.callback;

import com.eltator.gamesdk.net.model.BackupDomainBean;

public interface BackupDomainCallBack {
    void initBackupDomainError(int ret, String msg);

    void initBackupDomainSucc(BackupDomainBean backupDomainBean);
}
