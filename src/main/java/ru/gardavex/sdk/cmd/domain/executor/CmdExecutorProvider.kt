/*
 * Contract mapping a Command to an Observable that supplies its CmdExecutor.
 */
package ru.gardavex.sdk.cmd.domain.executor

import ru.gardavex.sdk.cmd.domain.model.Command

import rx.Observable

interface CmdExecutorProvider {

    fun obtain(command: Command): Observable<CmdExecutor>

}
