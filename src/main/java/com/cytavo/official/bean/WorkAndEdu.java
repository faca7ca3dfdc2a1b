/*
 * Holds one work or education record and maps it through ORMLite to the WorkAndEdu table. Fields
 * annotated with @DatabaseField become columns, and the id field is the primary key. Unannotated
 * fields are not stored, so they live only on the object in memory or in a Java-serialized copy of
 * it.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "WorkAndEdu")
public class WorkAndEdu extends CommonParams implements Serializable {

    public int             appraiseCount;                              // 被点评数
    @DatabaseField
    public String          cid;
    @DatabaseField
    public String          classNum;
    @DatabaseField
    public int             classRank;
    @DatabaseField
    public String          college;
    @DatabaseField
    public String          corpEmailSuffix;
    @DatabaseField
    public String          corpName;
    @DatabaseField
    public int             corpQuality;
    @DatabaseField
    public int             corpScale;
    @DatabaseField
    public String          corpWebsite;
    @DatabaseField
    public long            createDate;
    @DatabaseField
    public int             degree;
    @DatabaseField
    public String          degreeName;
    @DatabaseField
    public String          department;
    @DatabaseField
    public String          descr;

    /**
     * Not a column either. It is set only on objects in memory.
     */
    public int             educationId;
    @DatabaseField
    public boolean         empty;
    @DatabaseField
    public long            endDate;
    /**
     * Not persisted, so a loaded record has it false.
     */
    public boolean         hasAppraised;
    /**
     * Primary key. ORMLite finds and updates rows by this value, so each stored entry needs its
     * own id. An id that was never set is 0.
     */
    @DatabaseField(id = true)
    public int             id;
    @DatabaseField
    public int             industry;
    @DatabaseField
    public int             isConfirm;
    @DatabaseField
    public int             isFirst;

    // 1是0否
    @DatabaseField
    public int             isLast;
    @DatabaseField
    public int             isSalaryShow;
    @DatabaseField
    public int             jobCity;
    @DatabaseField
    public int             jobKind;
    /**
     * Starts as an empty string, so a new object never holds null here unless a caller assigns
     * null.
     */
    @DatabaseField
    public String          jobKindName          = "";
    @DatabaseField
    public String          leaderPosition;
    @DatabaseField
    public int             major;
    @DatabaseField
    public String          majorDescr;
    @DatabaseField
    public String          majorDesrc;
    @DatabaseField
    public String          majorName;
    @DatabaseField
    public int             operationType;
    @DatabaseField
    public String          position;
    @DatabaseField
    public int             positionExperience;
    @DatabaseField
    public int             positionFunction;
    @DatabaseField
    public int             positionIndustry;
    @DatabaseField
    public int             positionTag;
    @DatabaseField
    public int             profession;
    @DatabaseField
    public String          salary;
    @DatabaseField
    public int             schoolLevel;
    @DatabaseField
    public String          schoolName;
    @DatabaseField
    public long            startDate;
    @DatabaseField
    public int             subordinateCnt;
    @DatabaseField
    public boolean         sync2Resume;                              // 判断是否已同步
    @DatabaseField
    public int             tagIndex;
    @DatabaseField
    public int             uid;
    @DatabaseField
    public long            updateDate;

    public String          corpLogo;
    public int             workId;

}
