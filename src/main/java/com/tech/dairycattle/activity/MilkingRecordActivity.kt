/*
 * Menu screen for milk records with four cards, each starting another activity. The animal milk
 * history card opens AnimalMilkHistoryActivity with no extras. The other three open
 * MilkCollectionHistoryActivity and differ only in the Title string and the CollectionType number
 * they pass.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.cardview.widget.CardView

import com.tech.dairycattle.R

class MilkingRecordActivity : BaseActivity() {

    private val context: Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_milking_record)

        init()
    }

    private fun init() {
        setTitleWithBAck(getString(R.string.menu_milking_record))
        setListeners()
    }

    private fun setListeners() {
        findViewById<CardView>(R.id.crd_animal_milk_history).setOnClickListener {
            startActivity(Intent(context, AnimalMilkHistoryActivity::class.java)
            )
        }

        // CollectionType 1 is sent with the individual-collection title, 2 with bulk and 3 with
        // total; Title and CollectionType are the only extras passed to that screen.
        findViewById<CardView>(R.id.crd_individual_milk_collection).setOnClickListener {
            startActivity(
                Intent(context, MilkCollectionHistoryActivity::class.java)
                    .putExtra("Title", resources.getString(R.string.str_individual_milk_collection))
                    .putExtra("CollectionType", 1)
            )
        }

        findViewById<CardView>(R.id.crd_bulk_milk_collection).setOnClickListener {
            startActivity(
                Intent(context, MilkCollectionHistoryActivity::class.java)
                    .putExtra("Title", resources.getString(R.string.str_bulk_milk_collection))
                    .putExtra("CollectionType", 2)
            )
        }

        findViewById<CardView>(R.id.crd_total_milk_collection).setOnClickListener {
            startActivity(
                Intent(context, MilkCollectionHistoryActivity::class.java)
                    .putExtra("Title", resources.getString(R.string.str_total_milk_collection))
                    .putExtra("CollectionType", 3)
            )
        }
    }
}
