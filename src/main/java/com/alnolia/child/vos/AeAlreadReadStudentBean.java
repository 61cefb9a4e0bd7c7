/*
 * Adds a read code, -1 until set, and a class manager reference.
 */
package com.alnolia.child.vos;

import com.alnolia.phone.data.request.vos.ClassManagerBaby;

public class AeAlreadReadStudentBean extends AeReleaseSelectBaby {
    int isRead = -1;
    ClassManagerBaby classManagerBaby;
}
