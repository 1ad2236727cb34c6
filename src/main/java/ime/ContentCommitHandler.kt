/*
 * Its result is what ContentEditText's connection returns to the input method.
 */
package ime

import android.os.Bundle
import compat.ContentInfoHolder

interface ContentCommitHandler {
    fun commitContentFromIme(inputContentInfo: ContentInfoHolder, flags: Int, opts: Bundle?): Boolean
}
