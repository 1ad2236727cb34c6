/*
 * Holds a ContentInfoImpl for ContentCommitHandler.commitContentFromIme, which takes this type.
 */
package compat

import app.glue.ContentInfoImpl

class ContentInfoHolder(@JvmField val impl: ContentInfoImpl)
