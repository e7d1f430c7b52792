/*
 * Persists NotificationReport rows in the reports table through NotificationDbHelper. addReport,
 * clearReports, getReportCount and getReports each open the database, delegate to a helper that
 * runs SQL text from SqlQueries, and close it in finally. getReport, countReports, readReports,
 * insertReport and deleteAllReports work on whatever database open last set, so open must have
 * been called first. Failures are logged and turned into a default result instead of being thrown.
 */
package notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrebex.diagnostics.AppLog;

import java.sql.SQLException;

public class ReportDatabase {

    /**
     * Set by open and kept after close.
     */
    public SQLiteDatabase database;
    public NotificationDbHelper helper;

    public ReportDatabase(Context context) {
        this.helper = new NotificationDbHelper(context);
    }

    @SuppressLint("NewApi")
    public void addReport(NotificationReport report) {
        if (report != null) {
            try {
                // Only reports with a type, a valid id and a performed date are stored.
                String type = report.type;
                // For example, a report fresh from the default constructor has id -1 and a null
                // performedAt, so nothing is written, though the finally block still closes the
                // helper.
                if (type != null && !type.isEmpty() && report.id > 0) {
                    String performedAt = report.performedAt;
                    if (performedAt != null && !performedAt.isEmpty()) {
                        open();
                        insertReport(report);
                    }
                }
            } catch (SQLException ex) {
                AppLog.logException(ex, false);
            } catch (Exception ex) {
                AppLog.logException(ex, false);
            } finally {
                // Runs even when open was never reached, since the filter sits inside the try.
                close();
            }
        }
    }

    public void clearReports() {
        try {
            open();
            deleteAllReports();
        } catch (SQLException ex) {
            AppLog.logException(ex, false);
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        } finally {
            close();
        }
    }

    /**
     * Returns 0 both for an empty table and after an error, so callers cannot tell the two apart.
     */
    public int getReportCount() {
        try {
            open();
            return countReports();
        } catch (SQLException ex) {
            AppLog.logException(ex, false);
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        } finally {
            close();
        }
        return 0;
    }

    /**
     * Returns an empty list for an empty table and null when opening or reading fails.
     */
    public ReportList getReports() {
        try {
            open();
            return readReports();
        } catch (SQLException ex) {
            AppLog.logException(ex, false);
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        } finally {
            close();
        }
        return null;
    }

    public final int countReports() {
        int count = 0;

        if (database != null) {
            // Counts rows by stepping a SELECT * cursor rather than running an SQL COUNT.
            Cursor cursor = database.rawQuery(SqlQueries.selectAllReportsSql(), null);

            if (cursor != null) {
                try {
                    count = cursor.getCount();
                } catch (Exception ex) {
                    AppLog.logException(ex, false);
                } finally {
                    cursor.close();
                }
            }
        }

        return count;
    }

    public final ReportList readReports() {
        // The list is built with the no-argument constructor, so it has no size cap.
        ReportList reports = new ReportList();

        if (database != null) {
            Cursor cursor = database.rawQuery(SqlQueries.selectAllReportsSql(), null);

            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            NotificationReport report = new NotificationReport();
                            report.id = cursor.getInt(cursor.getColumnIndex(SqlQueries.REPORT_COLUMN_ID));
                            report.type = cursor.getString(cursor.getColumnIndex(SqlQueries.REPORT_COLUMN_TYPE));
                            // insertReportSql writes a null field as the text 'null', so these
                            // checks turn it back into null.
                            if (report.type.equals("null"))
                                report.type = null;
                            report.performedAt = cursor.getString(cursor.getColumnIndex(SqlQueries.REPORT_COLUMN_PERFORMED_AT));
                            if (report.performedAt.equals("null"))
                                report.performedAt = null;
                            report.userConfirmed = cursor.getInt(cursor.getColumnIndex(SqlQueries.REPORT_COLUMN_USER_CONFIRMED));
                            report.message = cursor.getString(cursor.getColumnIndex(SqlQueries.REPORT_COLUMN_MESSAGE));
                            if (report.message.equals("null"))
                                report.message = null;
                            report.status = cursor.getInt(cursor.getColumnIndex(SqlQueries.REPORT_COLUMN_STATUS));
                            reports.add(report);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ex) {
                    AppLog.logException(ex, false);
                    // A failure partway through discards the rows already read and returns null
                    // rather than a partial list.
                    reports = null;
                } finally {
                    cursor.close();
                }
            }
        }

        return reports;
    }

    /**
     * Does not open or close the database itself; without a prior open it returns null. The SELECT
     * uses LIMIT 1, so the loop sees at most one row and result is that row.
     */
    public NotificationReport getReport(int id) {
        NotificationReport result = null;

        if (database != null) {
            String query = SqlQueries.selectReportByIdSql(id);
            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        NotificationReport report;
                        do {
                            report = new NotificationReport();
                            report.id = cursor.getInt(cursor.getColumnIndex(SqlQueries.REPORT_COLUMN_ID));
                            report.type = cursor.getString(cursor.getColumnIndex(SqlQueries.REPORT_COLUMN_TYPE));
                            if (report.type.equals("null"))
                                report.type = null;
                            report.performedAt = cursor.getString(cursor.getColumnIndex(SqlQueries.REPORT_COLUMN_PERFORMED_AT));
                            if (report.performedAt.equals("null"))
                                report.performedAt = null;
                            report.userConfirmed = cursor.getInt(cursor.getColumnIndex(SqlQueries.REPORT_COLUMN_USER_CONFIRMED));
                            report.message = cursor.getString(cursor.getColumnIndex(SqlQueries.REPORT_COLUMN_MESSAGE));
                            if (report.message.equals("null"))
                                report.message = null;
                            report.status = cursor.getInt(cursor.getColumnIndex(SqlQueries.REPORT_COLUMN_STATUS));
                        } while (cursor.moveToNext());
                        result = report;
                    }
                } catch (Exception ex) {
                    AppLog.logException(ex, false);
                } finally {
                    cursor.close();
                }
            }
        }

        return result;
    }

    public final void insertReport(NotificationReport report) {
        if (database != null) {
            // INSERT OR REPLACE on the id primary key means a report with an existing id
            // overwrites the earlier row.
            String query = SqlQueries.insertReportSql(report);
            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null) {
                // Stepping the cursor is what executes the insert.
                cursor.getCount();
                cursor.close();
            }
        }
    }

    public void close() {
        // Closing the helper closes the database it handed out.
        helper.close();
    }

    public void open() throws SQLException {
        this.database = helper.getWritableDatabase();
    }

    public final void deleteAllReports() {
        if (database != null) {
            // The cursor is stepped for the same reason as in insertReport: the DELETE runs only
            // when getCount is called.
            Cursor cursor = database.rawQuery(SqlQueries.deleteAllReportsSql(), null);

            if (cursor != null) {
                cursor.getCount();
                cursor.close();
            }
        }
    }
}
