/*
 * Contract for storing Gen6File records per device, and for fetching or deleting them by device
 * id, optionally narrowed to one type.
 */
package ru.gardavex.slnet.dao;

import java.util.List;

import ru.gardavex.slnet.model.device.gen6.Gen6File;

public interface Gen6FileDAO {

    void insertOrReplaceInTx(Gen6File... gen6Files);

    void insertOrReplaceInTx(List<Gen6File> gen6Files);

    void insertOrReplace(Gen6File gen6File);

    List<Gen6File> findFiles(Long deviceId);

    Gen6File findFile(Long deviceId, Gen6File.Type type);

    void deleteFiles(Long deviceId);

}
