/*
 * Picks a fixed-size list of messages for notification, favouring the user's preferred languages.
 * getLanguagePreferredNotifyList groups the matching messages by preferred language. Depending on
 * how many it finds, it trims them in proportion (getTotMsgCountList), pads them by repeating
 * entries (shuffleWithInList), or tops them up with messages in the first language id from
 * LanguageVO (getRemainingMsgInEnglish). Every path tries to reach totMsgCount entries, and the
 * result may hold the same message more than once. The helpers add to the list they are given
 * rather than to a copy.
 */
package com.syvinor.android.kotlinFilterUtility

import app.log.Log2
import com.syvinor.android.model.LanguageVO

object LanguageMessageFilter {

    /**
     * Target length of the returned list; the helpers stop adding once it is reached.
     */
    private var totMsgCount: Int = 14
    /**
     * Preferred matches above this count are padded by repetition alone; at or below it, messages
     * in the first language id are added first.
     */
    private var targetShuffleCount: Int = 9

    fun getLanguagePreferredNotifyList(messages: Array<Message>, mPreferredLangList: ArrayList<String>): List<Message> {
        // LinkedHashMap keeps the order of mPreferredLangList. getTotMsgCountList reads each
        // language's list back with !!, so every preferred language gets an entry here, even an
        // empty one.
        val mLanguageMap: MutableMap<String, List<Message>> = LinkedHashMap<String, List<Message>>()
        val languageAvailableList: MutableList<Message> = ArrayList<Message>()
        if (mPreferredLangList.size == 0) {
            // With no preferred languages the list starts empty, so the result is built only from
            // first-language-id messages, repeated if there are fewer than totMsgCount.
            return getRemainingMsgInEnglish(languageAvailableList, messages)
        } else {
            for (preferredLanguage in mPreferredLangList) {
                val languagePreferredList: MutableList<Message> = ArrayList<Message>()
                for (notification in messages) {
                    if (notification.language == preferredLanguage) {
                        languagePreferredList.add(notification)
                    }
                }
                // Messages end up grouped by language in preference order, not in their original
                // array order.
                languageAvailableList.addAll(languagePreferredList)
                mLanguageMap.put(preferredLanguage, languagePreferredList)
            }

            // With the defaults, 16 matches go to proportional trimming, 12 are padded by
            // repetition to 14, and 7 are topped up with first-language-id messages.
            if (languageAvailableList.size >= totMsgCount)  {
                return getTotMsgCountList(languageAvailableList, mLanguageMap, mPreferredLangList)
            } else {
                return if (languageAvailableList.size > targetShuffleCount) {
                    shuffleWithInList(languageAvailableList)
                } else {
                    getRemainingMsgInEnglish(languageAvailableList, messages)
                }
            }
        }
    }

    private fun getTotMsgCountList(languageAvailableList: MutableList<Message>, mLanguageMap: Map<String, List<Message>>, mPreferredLanguage: ArrayList<String>): MutableList<Message> {
        val finalizedMessages:MutableList<Message> = ArrayList<Message>()
        // Exactly totMsgCount matches are returned as they are, as the same list object.
        if (languageAvailableList.size == totMsgCount) {
            return languageAvailableList
        }

        for (lang in mPreferredLanguage) {
            var lambdaGetChanged: List<Message> = mLanguageMap[lang]!!
            // Example: two languages with 10 and 6 matches out of 16 give shares 0.625 and 0.375,
            // so 8 and 5 entries (toInt truncates), 13 in all.
            val percentage: Float = lambdaGetChanged.size.toFloat() / languageAvailableList.size
            val requiredEntries: Int = (percentage * totMsgCount).toInt()
            // requiredEntries is floor(n * totMsgCount / total), and the total is at least
            // totMsgCount here, so it never exceeds the language's own count and get(i) stays in
            // range. Each language contributes its first entries.
            for (i in 0..requiredEntries - 1) {
                finalizedMessages.add(lambdaGetChanged.get(i))
            }
        }

        // Truncation can leave fewer than totMsgCount, like the 13 above, and the shortfall is
        // filled by repeating from the start. The list is empty only when every share truncates to
        // zero; then the first totMsgCount matches are copied.
        return if (finalizedMessages.isEmpty())
            ArrayList<Message>(languageAvailableList.subList(0, totMsgCount))
        else if (finalizedMessages.size < totMsgCount)
            shuffleWithInList(finalizedMessages)
        else {
            finalizedMessages
        }
    }

    private fun shuffleWithInList(mPreferredLangAvailableList: MutableList<Message>): MutableList<Message> {
        var diffCount = totMsgCount - mPreferredLangAvailableList.size
        Log2.debug("getFilterMessage", "mPreferredLangAvailableList.size " +
                mPreferredLangAvailableList.size)
        Log2.debug("getFilterMessage", "targetShuffleCount " +
                targetShuffleCount)
        Log2.debug("getFilterMessage", "diffCount " + diffCount)

        // Repeat entries from the start of the list until it holds totMsgCount messages
        val size = mPreferredLangAvailableList.size
        // The inclusive range runs one past the original size; that index reads an entry added
        // earlier in this loop. With 12 entries, the first two are appended again, giving 14.
        for (i in 0..size) {
            if (mPreferredLangAvailableList.size >= totMsgCount) break
            mPreferredLangAvailableList.add(mPreferredLangAvailableList[i])
            Log2.debug("getFilterMessage", "diffCount111 " + i)
        }
        Log2.debug("getFilterMessage", "mPreferredLangAvailableList " +
                mPreferredLangAvailableList.size + ", " + mPreferredLangAvailableList.toString())
        return mPreferredLangAvailableList
    }

    private fun getRemainingMsgInEnglish(mPreferredLangAvailableList: MutableList<Message>, notifications: Array<Message>): MutableList<Message>  {
        // mTempList is the caller's list, not a copy, so additions here also change it.
        var mTempList: MutableList<Message> = mPreferredLangAvailableList
        val mTempEn: MutableList<Message> = java.util.ArrayList<Message>()
        // The fill language is the first entry of LanguageVO's id list, so that list needs at
        // least one entry.
        val mEnglishLang: String = LanguageVO.getInstance().languageIdsList[0]
        Log2.debug("getFilterMessage", "mEnglishLang " +
                mEnglishLang)
        Log2.debug("getFilterMessage", "mPreferredLangAvailableList.size " +
                    mTempList.size)
        Log2.debug("getFilterMessage", "targetShuffleCount " +
                targetShuffleCount)
        for ( notification in notifications)    {
            if (notification.language == mEnglishLang)   {
                mTempEn.add(notification)
            }
        }
        val diffCount: Int = totMsgCount - mTempList.size
        Log2.debug("getFilterMessage", "diffCount " + diffCount)

        val size = mTempEn.size - 1
        // Matches are appended in array order until the total reaches totMsgCount; later ones are
        // skipped.
        for (i in 0..size)  {
            if (mTempList.size < totMsgCount) mTempList.add(mTempEn.get(i))
        }

        Log2.debug("getFilterMessage", "mTempList " + mTempList.size)
        Log2.debug("getFilterMessage", "diffCount " + (totMsgCount - mTempList.size))

        // One pass adds at most size + 1 repeats, so 5 entries become 11 while 7 or more reach 14.
        // An empty list is left empty.
        if (mTempList.size < totMsgCount && mTempList.isNotEmpty())  {
            val size = mTempList.size
            for (i in 0..size)  {
                if (mTempList.size < totMsgCount) mTempList.add(mTempList[i])
            }
        }
        Log2.debug("getFilterMessage", "mTempList " +mTempList.size)
        return mTempList
    }
}
