/*
 * Runs a blocking WorkSpec query for the given name and appends the rows to the results list the
 * caller supplied. It then returns the progress records for the same name from the progress DAO.
 * The results list is filled as a side effect, so the caller reads it after call returns.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class WorkInfoQueryCallable implements Callable {
    public final WorkDatabaseHolder holder;
    public final ArrayList results;
    public final String name;

    public WorkInfoQueryCallable(WorkDatabaseHolder holder, ArrayList results, String name) {
        this.holder = holder;
        this.results = results;
        this.name = name;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        WorkDatabase workDatabase = this.holder.workDatabase;
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        String name = this.name;
        List workInfoPojos = (List) DatabaseCalls.performBlocking(workSpecDao.database, true, false, new WorkSpecQuery(name, (byte) 22));
        this.results.addAll(workInfoPojos);
        return workDatabase.progressDao().getProgressForWork(name);
    }
}
