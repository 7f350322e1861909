/*
 * Builds UltraLite J select statements from Query objects and binds their parameter values. There
 * are two builds. The single-entity build (prepareStatement with a countOnly flag) first adds
 * pending-state filters to the query, then selects columns from one table aliased "x". The
 * multi-alias build (prepareStatement with DatabaseMetaData) writes a select list from select
 * items, a from list of all join aliases, pending checks and join equalities. Both builds finish
 * in prepareWhereClauseAndExecute, which appends the where and order-by clauses through the
 * recursive append. append queues one bind action per placeholder; the actions then run in order
 * against _ps while sharing _parameterIndex, right after preparing or later through
 * setStatementValue.
 */
package com.sybase.afx.ulj;

import com.sybase.afx.util.BinaryUtil;
import com.sybase.afx.util.DateTimeUtil;
import com.sybase.afx.util.DateUtil;
import com.sybase.afx.util.TimeUtil;
import com.sybase.collections.GenericList;
import com.sybase.collections.StringList;
import com.sybase.persistence.AttributeTest;
import com.sybase.persistence.CompositeTest;
import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.EntityAlias;
import com.sybase.persistence.JoinCondition;
import com.sybase.persistence.JoinCriteria;
import com.sybase.persistence.ManagedQuery;
import com.sybase.persistence.PersistenceException;
import com.sybase.persistence.Query;
import com.sybase.persistence.QueryResultSet;
import com.sybase.persistence.SelectItem;
import com.sybase.persistence.SortCriteria;
import com.sybase.persistence.SortOrder;
import com.sybase.persistence.StatementWrapper;
import com.sybase.persistence.TestCriteria;
import com.sybase.reflection.AttributeMetaData;
import com.sybase.reflection.AttributeMetaDataList;
import com.sybase.reflection.DataType;
import com.sybase.reflection.DatabaseMetaData;
import com.sybase.reflection.EntityMetaData;

import ianywhere.ultralitej.PreparedStatement;
import ianywhere.ultralitej.ResultSet;
import ianywhere.ultralitej.ULjException;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class DynamicQuery 
{
	/**
	 * Read from SqlTrace.ENABLED once, when the class loads; when true, each bound parameter is
	 * logged.
	 */
	private static final boolean SQL_TRACE = SqlTrace.ENABLED;
	/**
	 * The query being built; set at the start of each build and read by
	 * prepareWhereClauseAndExecute.
	 */
	private Query _query;
	/**
	 * Replaced with a new builder on each build; getDynamicQueryText and executeQueryEx read the
	 * finished text from it.
	 */
	private StringBuilder _sql;
	/**
	 * A null connection means only the text and bind actions are produced, and no statement is
	 * prepared.
	 */
	private ConnectionWrapper _cw;
	/**
	 * The statement the queued bind actions write into; set after preparing or by
	 * setStatementValue.
	 */
	private PreparedStatement _ps;
	/**
	 * The root entity; undotted test attributes and all sort attributes are resolved against it.
	 */
	private EntityMetaData _entity;
	//caching used for dotted path criterias
	private Hashtable _entities = new Hashtable();
	/**
	 * Position of the last bound placeholder; it is reset to 0 before the actions run, and each
	 * action increments it before binding, so positions start at 1.
	 */
	private int _parameterIndex;
	/**
	 * Set only by the single-entity build; when true, addSizeLimiting writes nothing and no order
	 * by clause is added.
	 */
	private boolean _countOnly = false;
	
	public static final String DEFAULT_ALIAS = "x";
	
	/**
	 * Prefix for columns of undotted test attributes and sort columns; the multi-alias build sets
	 * it to the root alias plus a dot.
	 */
	String entityPrefix = "x.";
	
	/**
	 * One action per AttributeTest, in the order its placeholders appear in the SQL; null tests
	 * add none.
	 */
	private List<Runnable> _setActions=new ArrayList<Runnable>();
	
	/**
	 * Width of the window used for equality on dateTime and time values: for t = 10000 ms the test
	 * becomes column <= 10000 and column > 9997.
	 */
	private static final int DELTA_MILLI_SECONDS = 3;
	
	//when false, no "top ... start at" clause is added to the SQL
	private boolean addSizeLimiting = true;
	
	/**
	 * Builds the single-entity select with row limiting, not in count mode, and prepares it on cw.
	 */
	public PreparedStatement prepareStatement(ConnectionWrapper cw,Query query){
		return prepareStatement(cw, query, false);
	}

	/**
	 * Passing a null connection yields only the text, while the bind actions stay queued for
	 * setStatementValue. The flag is not set back, so later builds on this instance also omit
	 * top/start at.
	 */
	public String getDynamicQueryText(Query query){
		addSizeLimiting = false;
		prepareStatement(null, query, false);
		return _sql.toString();
	}

	/**
	 * Binds the queued values into a statement that was prepared elsewhere from the built text. A
	 * wrapper of any other class is ignored and nothing is bound.
	 */
	public void setStatementValue(StatementWrapper ps){
		if (ps instanceof StatementWrapperImpl) {
			_ps=((StatementWrapperImpl)ps).getPreparedStatement();
			_parameterIndex=0;
			for (Runnable action : _setActions) {
				action.run();
			}
		}
	}
	
	/**
	 * Keeps a row when its pending column is 1 or when no row with the same key values exists in
	 * the shadow table. For alias x, pending column p and key id, the result is "(x.p = 1 or not
	 * exists (select * from T_os1 x_os where x.id = x_os.id))" for table "T1". Callers run this
	 * only when the entity has a pending attribute.
	 */
	private String getPendingChecking(EntityMetaData entity, String alias){
		
		AttributeMetaData pending = entity.getAttribute("pending");
		
		StringBuffer pendingChecking = new StringBuffer();
		pendingChecking.append("(");
		pendingChecking.append(alias);
		pendingChecking.append(".");
		pendingChecking.append(pending.getColumn());
		pendingChecking.append(" = 1 or not exists (select * from "); 
		String table = entity.getTable();
		// The shadow table name is the table name with "_os" inserted before its last character,
		// so "T1" becomes "T_os1".
		pendingChecking.append(table.substring(0,table.length()-1)+"_os"+table.charAt(table.length()-1));
		pendingChecking.append(" ");
		pendingChecking.append(alias);
		pendingChecking.append("_os");
		pendingChecking.append(" where ");

		AttributeMetaDataList aml = entity.getAttributes();
		
		// Puts " and " only between key comparisons, so composite keys produce one conjunction.
		boolean firstKey = true;
		for (int i=0; i<aml.size(); i++) {
			AttributeMetaData amd = aml.get(i);
			if (amd.getIsKey()) {
				if (!firstKey)
					pendingChecking.append(" and ");
				firstKey = false;
				pendingChecking.append(alias);
				pendingChecking.append(".");
				pendingChecking.append(amd.getColumn());
				pendingChecking.append(" = ");
				pendingChecking.append(alias);
				pendingChecking.append("_os.");
				pendingChecking.append(amd.getColumn());
			}			
		}
		pendingChecking.append("))");
		return pendingChecking.toString();
	}

	/**
	 * Builds the multi-alias text without top/start at and passes skip and take to ManagedQuery
	 * instead. It then binds the values, executes the statement and fills the result set.
	 */
	public QueryResultSet executeQueryEx(ConnectionWrapper cw, DatabaseMetaData dbMetaData, Query query) throws ULjException{
		QueryResultSet rs = new QueryResultSet();

		this.addSizeLimiting = false;
		// With a null connection nothing is prepared here, but rs already receives the column
		// names and types.
		prepareStatement(null, dbMetaData, query, rs);

		ManagedQuery mq = ManagedQuery.prepare(cw, this._sql.toString(), query.getSkip(), query.getTake());
		// Values must be bound before execute runs.
		setStatementValue(mq.getStatement());
		rs.populate(mq.execute());
		mq.close();

		return rs;
	}	
	
	/**
	 * Builds, prepares and binds in one step, with top/start at when limiting is enabled, then
	 * closes the result set and the statement after copying the rows.
	 */
	public QueryResultSet executeQuery(ConnectionWrapper cw, DatabaseMetaData dbMetaData, Query query) throws ULjException{

		QueryResultSet rs = new QueryResultSet();

		PreparedStatement statement = prepareStatement(cw, dbMetaData, query, rs);

		ResultSet rsj = statement.executeQuery();
		rs.populate(rsj);
		rsj.close();
		statement.close();
		
		return rs;
	}
	
	/**
	 * Writes the select list, then the from list, then pending checks and join equalities into a
	 * condition string. It then hands off to the shared where, order-by and prepare step.
	 */
	private PreparedStatement prepareStatement(ConnectionWrapper cw, DatabaseMetaData dbMetaData, Query query, QueryResultSet rs){
		_cw = cw;
		_query = query;
		_sql=new StringBuilder();
		_setActions.clear();
		_sql.append("select ");

		// Top/start at must come directly after "select ", before the column list.
		addSizeLimiting(query);
		
		// Alias to entity name. Its keys drive both the from list and the pending checks, so a
		// join alias equal to an earlier alias replaces it and appears once.
		Hashtable aliasMap = new Hashtable();
		
		EntityAlias ea = query.getEntityAlias();
		aliasMap.put(ea.getAlias(), ea.getEntity());
		
		// Undotted test attributes and the sort columns are qualified with the root alias.
		entityPrefix = ea.getAlias()+".";
		
		_entity = (EntityMetaData)dbMetaData.getClass(ea.getEntity());
		// Lets append resolve a dotted attribute such as "o.name" to the entity of alias o.
		_entities.put(ea.getAlias(), _entity);
		
		JoinCriteria joinCriteria = query.getJoinCriteria();
		if(joinCriteria != null) { 
			int sz = joinCriteria.size();
			for (int i=0; i<sz; i++) {
				JoinCondition jc = joinCriteria.item(i);
				aliasMap.put(jc.getAlias(),jc.getEntity());
				_entities.put(jc.getAlias(), (EntityMetaData)dbMetaData.getClass(jc.getEntity()));
			}			
		}
		
		StringList columns = new StringList();
		GenericList<DataType> dataTypes = new GenericList<DataType>();
		
		boolean first = true;
		int sz =  query.getSelectItems().size();
	    for (int i=0; i<sz; i++) {
	    	SelectItem si = query.getSelectItems().get(i) ;
			if (!first)
				_sql.append(",");
			first = false;
			columns.add(si.getFullName());
			
			// A count aggregate is written as count(*) and typed int, whatever alias it names.
			if(!"count".equalsIgnoreCase(si.getAggregate())){
				String entityName = (String)aliasMap.get(si.getAlias());
				AttributeMetaData attr;
				// Non-count items must name an alias from the root or the join conditions.
				if(entityName==null)
					throw new PersistenceException("Entity not found in the package :"+si.getAlias());
				// hasLogRecords is not a column: it becomes a correlated subquery on the log
				// record table, matching component against the entity name as a literal and
				// entityKey against this row's key column. It yields 1 when such a record exists
				// and is typed boolean.
				if("hasLogRecords".equalsIgnoreCase(si.getAttribute())){
					EntityMetaData lrEntity=dbMetaData.getEntityMap().item("LogRecordImpl");
					String lrTableName=lrEntity.getTable();
					AttributeMetaData componentAttribute=lrEntity.getAttribute("component");
					AttributeMetaData entityKeyAttribute=lrEntity.getAttribute("entityKey");
					StringBuffer sb=new StringBuffer();
					sb.append("(select 1 from ");
					sb.append(lrTableName);
					sb.append(" lr where lr.");
					sb.append(componentAttribute.getColumn());
					sb.append(" = ");
					sb.append("'");
					sb.append(entityName);
					sb.append("' and lr.");
					sb.append(entityKeyAttribute.getColumn());
					sb.append("=");
					sb.append(si.getAlias());
					sb.append(".");
					EntityMetaData thisEntity=dbMetaData.getEntity(entityName);
					AttributeMetaDataList amdl=thisEntity.getAttributes();
					AttributeMetaData key=null;
					// Exactly one key attribute is expected; a second one throws.
					for(int j=0;j<amdl.size();j++){
						AttributeMetaData amd=amdl.get(j);
						if(amd.getIsKey()){
							if(key!=null)
								throw new PersistenceException("Multiple keys are not supported for hasLogRecords: "+entityName);
							key=amd;
						}
					}
					sb.append(key.getColumn());
					sb.append(")");
					_sql.append(sb);
					dataTypes.add(DataType.forName("boolean"));
				}else{
					// A plain attribute is written as alias.column and typed from its metadata.
					_sql.append(si.getAlias());		
					attr = dbMetaData.getClass(entityName).getAttribute(si.getAttribute());
					String column = attr.getColumn();
					_sql.append(".");
					_sql.append(column);		
					dataTypes.add(attr.getDataType());
				}
			}else{
				_sql.append("count(*)");
				dataTypes.add(DataType.forName("int"));
			}
		}
		
		// Names and types are kept in select-list order so the result set can read its columns by
		// position.
		rs.setColumnNames(columns);
		rs.setColumnTypes(dataTypes);
		
		_sql.append(" from ");

		first = true;
		// Writes comma-separated "table alias" pairs in Hashtable enumeration order, not in join
		// order.
		Enumeration enm = aliasMap.keys();
		while(enm.hasMoreElements()){
			if (!first)
				_sql.append(",");
			first = false;
			String entityAlias = (String)enm.nextElement();			
			String entityName = (String)aliasMap.get(entityAlias);
			_sql.append(((EntityMetaData)dbMetaData.getClass(entityName)).getTable());
			_sql.append(" ");
			_sql.append(entityAlias);
		}
				
		StringBuffer extraCondition = new StringBuffer();

		// pending check for every alias that has a "pending" attribute
		first = true;
		// Each alias whose entity has a pending attribute adds its pending check, and the checks
		// are joined by "and".
		enm=aliasMap.keys();
		while(enm.hasMoreElements()) {
			String entityAlias = (String)enm.nextElement();			
			String entityName = (String)aliasMap.get(entityAlias);
			EntityMetaData entityMetaData = (EntityMetaData)dbMetaData.getClass(entityName);
			AttributeMetaData pending = entityMetaData.getAttributeMap().item("pending");

			String pendingChecking = "";
			if (pending != null) {
				pendingChecking = getPendingChecking(entityMetaData, entityAlias);
			}
			
			if (pendingChecking.length() > 0) {
				if (!first)
					extraCondition.append(" and ");		
				extraCondition.append(pendingChecking);
				first = false;
			}
		}

		// Each join condition adds "alias.column=alias.column" after any earlier conditions.
		if (joinCriteria != null) {
			sz = joinCriteria.size();
			String item;
			for (int i=0; i<sz; i++) {
				JoinCondition jc = joinCriteria.get(i);

				if (!first) {
					extraCondition.append(" and ");
					first = false;
				}

				// Pass 0 writes the left item; pass 1 writes "=" and then the right item.
				for (int pass=0; pass<2; pass++) {
					if (pass == 0)
						item = jc.getLeftItem();
					else {
						extraCondition.append("=");
						item = jc.getRightItem();
					}			

					int dotPos = item.indexOf(".");
					
					// Items must be "alias.attribute" with both parts non-empty: "o.id" passes,
					// while ".id", "o." and "oid" throw.
					if (dotPos<1 || dotPos+1>=item.length())
						throw new PersistenceException("Invalid join condition : " + item);
					
					String entityAlias = item.substring(0, dotPos);
					String attribute = item.substring(dotPos+1);
					String entityName = (String)aliasMap.get(entityAlias); 
					extraCondition.append(entityAlias);
					extraCondition.append(".");					
					extraCondition.append(((EntityMetaData)dbMetaData.getClass(entityName)).getAttribute(attribute).getColumn());
				}
				first = false;
			}
		}

		// The pending checks and join equalities come before the query's own tests in the where
		// clause.
		return prepareWhereClauseAndExecute(extraCondition.toString());  		
	}
	
	private TestCriteria createPendingFilter(String value)
	{
		// pendingChange must equal the given state code (AbstractEntity.PENDING_*); EQUAL emits "=?".
		return new AttributeTest("pendingChange", value, AttributeTest.EQUAL);
	}
	
	/**
	 * Normalizes the paging values: a negative skip becomes 0, and a negative take becomes
	 * Integer.MAX_VALUE, which addSizeLimiting treats as no limit. It then turns the
	 * state-criteria bits into pendingChange tests. For example, criteria 6 gives
	 * pendingChange='C' or pendingChange='U'. This changes the query itself, so running it twice
	 * adds the filter twice.
	 */
	private void initQuery(Query query)
	{
		if (query.getSkip() < 0)
			query.setSkip(0);
		
		if (query.getTake() < 0)
			query.setTake(Integer.MAX_VALUE);
		
		//a state criteria of 15 selects every state, so no pending filter is added
		if (query.getStateCriteria() == 15)
			return;
		
		TestCriteria addedCriteria = null;
		
		CompositeTest compositeTest = new CompositeTest();
		
		// append writes operator 21 as "or".
		compositeTest.setOperator(21);
		
		if (((query.getStateCriteria() & 2) != 0))
			compositeTest.add(createPendingFilter("C")); //inserted
		
		if (((query.getStateCriteria() & 8) != 0))
			compositeTest.add(createPendingFilter("D")); //deleted
		
		if (((query.getStateCriteria() & 4) != 0))
			compositeTest.add(createPendingFilter("U")); //updated
		
		if (((query.getStateCriteria() & 1) != 0))
			compositeTest.add(createPendingFilter("N")); //new
		
		//none are set, so only rows whose pending change is 'O' are selected
		if (compositeTest.getOperands().size() == 0)
			addedCriteria = new AttributeTest("pendingChange", "O", AttributeTest.EQUAL);
		else if (compositeTest.getOperands().size() == 1)
			addedCriteria = compositeTest.getOperands().get(0);
		else
			addedCriteria = compositeTest;
		
		if (addedCriteria == null)
			return;
		
		// The state filter comes first, and the existing tests are joined to it with "and".
		if (query.getTestCriteria() != null)
			query.setTestCriteria(addedCriteria.and(query.getTestCriteria()));
		else
			query.setTestCriteria(addedCriteria);
	}
	
	/**
	 * Selects persistent columns that are not lazily loaded. In count mode only key columns count:
	 * one key gives "count(distinct id)", and more than one gives "count(* )". The from clause is
	 * the entity's table aliased "x", and a pending check is added when the entity has a pending
	 * attribute.
	 */
	public PreparedStatement prepareStatement(ConnectionWrapper cw,Query query, boolean countOnly){
		initQuery(query);
		
		_cw = cw;
		_query=query;
		_sql=new StringBuilder();
		StringBuilder cols = new StringBuilder();
		_sql.append("select ");
		_entity=_query.getEntity();
		_entities.put(_entity.getName(), _entity);
		_parameterIndex=0;
		_setActions.clear();
		_countOnly=countOnly;
		List<AttributeMetaData> attributes=_entity.getAttributes();
		int count=0;
		for(AttributeMetaData amd:attributes){
			if(!amd.isPersistent())
				continue;
			if (countOnly && !amd.getIsKey())
				continue;
			if (amd.getIsLazyLoad())
				continue;
			String column=amd.getColumn();
			if(count!=0){
				cols.append(',');
			}
			cols.append(column);
			count++;
		}
		// The count expression is opened before addSizeLimiting and closed after it; _countOnly is
		// already set at that point, so no top/start at lands inside it.
		if (countOnly)
		{
			if (count > 1)
				_sql.append("count(* ");			
			else
				_sql.append("count(distinct " + cols);
		} 

		// Outside count mode, top/start at falls between "select " and the column list.
		addSizeLimiting(query);
		
		if (countOnly)
			_sql.append(")");
		else
			_sql.append(cols);

		String table = _entity.getTable();
		_sql.append(" from ");
		_sql.append(table);
		_sql.append(" ");
		_sql.append(DEFAULT_ALIAS);
		
		AttributeMetaData pending = _entity.getAttributeMap().item("pending");		
		String pendingChecking = "";
		if (pending != null)
			pendingChecking = getPendingChecking(this._entity, DEFAULT_ALIAS);
		
		return prepareWhereClauseAndExecute(pendingChecking);
	}
	
	/**
	 * UltraLite's start at is 1-based, so skip 20 and take 10 become " top 10 start at 21 ".
	 * Nothing is written when take is Integer.MAX_VALUE and skip is 0, in count mode, or when
	 * limiting is turned off.
	 */
	private void addSizeLimiting(Query query)
	{
		if (this.addSizeLimiting && !this._countOnly && (query.getTake() != Integer.MAX_VALUE || query.getSkip() != 0))
		{
			_sql.append(" top ");
			_sql.append(query.getTake());
			_sql.append(" start at ");
			_sql.append(query.getSkip() + 1);				
			_sql.append(" ");
		}
	}

	/**
	 * Each entity-filter bit adds a pendingChange test, and the tests are joined by "or". For
	 * example, 0x06 gives pendingChange='N' or pendingChange='C'. The result is joined with "and"
	 * to the query's existing tests; a filter of 0 or 0xFF adds nothing.
	 */
	private PreparedStatement prepareWhereClauseAndExecute(String extraCondition){

		int ef = _query.getEntityFilter();
		
		TestCriteria test = _query.getTestCriteria();

		if (ef != 0 && ef != 0xFF){
			TestCriteria tc = null; 
			
			if ((ef & 0x02) != 0) {
				TestCriteria fc = AttributeTest.equal("pendingChange", "N");
				tc = tc == null ? fc : tc.or(fc); 
			}
			
			if ((ef & 0x01) != 0) {	
				TestCriteria fc =  AttributeTest.notEqual("pendingChange", "N");
				tc = tc == null ? fc : tc.or(fc); 
			}

			if ((ef & 0x04) != 0) {
				TestCriteria fc =  AttributeTest.equal("pendingChange", "C");
				tc = tc == null ? fc : tc.or(fc); 
			}

			if ((ef & 0x08) != 0) {
				TestCriteria fc =  AttributeTest.notEqual("pendingChange", "C");
				tc = tc == null ? fc : tc.or(fc); 
			}
			
			if ((ef & 0x10) != 0) {
				TestCriteria fc =  AttributeTest.equal("pendingChange", "U");
				tc = tc == null ? fc : tc.or(fc); 
			}

			if ((ef & 0x20) != 0) {
				TestCriteria fc =  AttributeTest.notEqual("pendingChange", "U");
				tc = tc == null ? fc : tc.or(fc); 
			}
			
			if ((ef & 0x40) != 0) {
				TestCriteria fc =  AttributeTest.equal("pendingChange", "D");
				tc = tc == null ? fc : tc.or(fc); 
			}

			if ((ef & 0x80) != 0) {
				TestCriteria fc =  AttributeTest.notEqual("pendingChange", "D");
				tc = tc == null ? fc : tc.or(fc); 
			}

			_query.setTestCriteria(test == null ? tc : test.and(tc));
		}
		
		// Four layouts are possible: "where extra and (tests)", "where tests", "where extra", or
		// no where clause when both are empty.
		test=_query.getTestCriteria();
		if(test!=null){
			_sql.append(" where ");
			if (extraCondition.length() != 0){
				_sql.append(extraCondition);		
				_sql.append(" and (");
			}
			append(test);
			if (extraCondition.length() != 0)
				_sql.append(")");
		} else{
			if (extraCondition.length() != 0)
				_sql.append(" where ");
			_sql.append(extraCondition);	
		}
		
		SortCriteria sort = _query.getSortCriteria();
		if (sort != null){
			List<SortOrder> orderBy = sort.getOrderBy();
			// Sort attributes are looked up on the root entity without dot splitting; order 2 adds
			// desc, and any other value sorts ascending.
			if(!_countOnly&&orderBy!=null&&orderBy.size()!=0){
				_sql.append(" order by ");
				int count=0;
				for(SortOrder so:orderBy){
					if(count!=0)
						_sql.append(',');
					count++;
					String attribute=so.getAttribute();
					AttributeMetaData amd=_entity.getAttribute(attribute);
					String column=amd.getColumn();
					int order=so.getOrder();
					_sql.append(entityPrefix);
					_sql.append(column);
					if(order==2) //descending
						_sql.append(" desc");
				}
			}
		}
		
		String sql=_sql.toString();

		// The bind actions stay queued so setStatementValue can apply them to a statement prepared
		// later from the text.
		if (_cw == null) //This is in the case of the dynamic query
			return null;
		
		try{
			// Binding happens right after preparing; ULjException from either step is rethrown as
			// PersistenceException.
			_ps = StatementUtil.prepareStatement(_cw,sql);

			_parameterIndex=0;
			for (Runnable action : _setActions) {
				action.run();
			}
			return _ps;
		}catch(ULjException e){
			throw new PersistenceException(e);
		}


	}

	/**
	 * Recursive writer of the where clause. An attribute test writes "prefix.column", an operator
	 * and a placeholder, and queues the action that binds its value; a composite test writes its
	 * operands in parentheses.
	 */
	private void append(final TestCriteria tc){
		if(tc instanceof AttributeTest){
			AttributeTest test=(AttributeTest)tc;
			String attribute=test.getAttribute();

			int index=attribute.indexOf(".");
			
			String tmpPrefix = entityPrefix;
			EntityMetaData tmpEntity = _entity;
			
			// For "alias.attr", the prefix becomes "alias." and the entity comes from _entities.
			// The root entity is used only when _entities is empty.
			if (index!=-1){
				String tmpAlias = attribute.substring(0, index);
				tmpPrefix = tmpAlias + ".";
				attribute=attribute.substring(index+1);
				
				if (!_entities.isEmpty())
					tmpEntity = (EntityMetaData)_entities.get(tmpAlias);
			}
			
			final AttributeMetaData amd=tmpEntity.getAttribute(attribute);
			
			final String dataType = amd.getDataType().getName();
			
			int operator=test.getOperator();		
			String testString=null;
			Object testObject=test.getValue();
			boolean useObject = true;
			
			final String column=amd.getColumn();
			_sql.append(tmpPrefix);
			_sql.append(column);

			boolean dateTimeEqualCase = false;
			// Null tests add no placeholder and no action, which keeps the placeholders and
			// actions aligned.
			if(operator==AttributeTest.IS_NULL){
				_sql.append(" is null");
				return;
			}else if(operator==AttributeTest.NOT_NULL){
				_sql.append(" is not null");
				return;
			}
			// String values are converted according to the column type. dateTime is tested before
			// date because "dateTime" also starts with "date".
			if (testObject instanceof String) {
				testString = (String)testObject;
				// Only "true" and "1" become TRUE and only "false" and "0" become FALSE. Any other
				// string stays a String while useObject is still true, so binding throws
				// IllegalStateException.
				if (dataType.startsWith("boolean")) {
					if (testString.equals("true") || testString.equals("1"))
						testObject = Boolean.TRUE;
					else if (testString.equals("false") || testString.equals("0"))
						testObject = Boolean.FALSE;
				} else if (dataType.startsWith("binary")) {
					// A binary value may carry a "0x" prefix, which is removed before the base-16
					// parse.
					if (testString.startsWith("0x"))
						testString = testString.substring(2);
					testObject = BinaryUtil.fromStringBase16(testString);
				} else if (dataType.startsWith("dateTime")) {
					testObject = DateTimeUtil.getDateTime(testString);
				} else if (dataType.startsWith("date")) {
					testObject = DateUtil.getDate(testString);
				} else if (dataType.startsWith("time")) {
					testObject = TimeUtil.getTime(testString);
				} else
					useObject = false;
			} else {
				//non-string values of other types are bound as their string form
				if (dataType.startsWith("boolean") || dataType.startsWith("binary") || dataType.startsWith("dateTime") ||
					dataType.startsWith("date") || dataType.startsWith("time")) {
				} else {
					// Non-string values of other types are bound by their toString form, and null
					// stays null.
					testString = testObject == null ? null : testObject.toString();
					useObject = false;
				}
			}
			
			switch(operator){
			case AttributeTest.EQUAL:
				// Equality on dateTime or time becomes a range with two placeholders. For t =
				// 12:00:00.005 it binds column <= .005 and column > .002. Date columns use plain
				// "=".
				if (dataType.startsWith("dateTime") || dataType.startsWith("time")){
					_sql.append("<= ? and ");
					_sql.append(tmpPrefix);
					_sql.append(column);
					_sql.append("> ?");
					dateTimeEqualCase = true;
				} else
					_sql.append("=?");
				break;
			case AttributeTest.NOT_EQUAL:
				_sql.append("<>?");
				break;
			// Pattern wrapping changes only the string form, so it matters only for values bound
			// as strings.
			case AttributeTest.LIKE:
				_sql.append(" like ?");
				testString= "%"+testString+"%";
				break;
			case AttributeTest.NOT_LIKE:
				_sql.append(" not like ?");
				testString= "%"+testString+"%";
				break;
			case AttributeTest.LESS_THAN:
				_sql.append("<?");
				break;
			case AttributeTest.LESS_EQUAL:
				_sql.append("<=?");
				break;
			case AttributeTest.GREATER_THAN:
				_sql.append(">?");
				break;
			case AttributeTest.GREATER_EQUAL:
				_sql.append(">=?");
				break;
			case AttributeTest.CONTAINS:
				_sql.append(" like ?");
				testString= "%"+testString+"%";
				break;
			case AttributeTest.STARTS_WITH:
				_sql.append(" like ?");
				testString= testString+"%";
				break;
			case AttributeTest.ENDS_WITH:
				_sql.append(" like ?");
				testString= "%"+testString;
				break;
			case AttributeTest.DOES_NOT_START_WITH:
				_sql.append(" not like ?");
				testString= testString+"%";
				break;
			case AttributeTest.DOES_NOT_END_WITH:
				_sql.append(" not like ?");
				testString= "%"+testString;
				break;
			case AttributeTest.DOES_NOT_CONTAIN:
				_sql.append(" not like ?");
				testString= "%"+testString+"%";
				break;
			default:
				throw new IllegalStateException("operator = " + operator);
			}
			
			// The values are fixed when the SQL is built; each later run of the action, including
			// runs through setStatementValue, binds these same values.
			final String finalTestString = testString;
			final Object finalTestObject = testObject;
			final boolean finalUseObject = useObject;
			final boolean finalDateTimeEqualCase = dateTimeEqualCase;
			
			_setActions.add(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						_parameterIndex++;
						if(SQL_TRACE)
							SqlTrace.logIndent("?"+_parameterIndex+" = "+finalTestString);
						// Picks the setter by the runtime type of the object. An object of any
						// other type throws IllegalStateException when it is bound, not when the
						// SQL is built.
						if (finalUseObject)
							if (finalTestObject instanceof byte[])
								_ps.set(_parameterIndex,(byte[])finalTestObject);
							else if (finalTestObject instanceof Boolean) 
								_ps.set(_parameterIndex,((Boolean)finalTestObject).booleanValue());
							else if(finalTestObject instanceof Time){
								Time t=(Time)finalTestObject;
								if(!finalDateTimeEqualCase)
									_ps.set(_parameterIndex,t);
								else{
									Time higher=new Time(t.getTime());
									Time lower=new Time(t.getTime()-DELTA_MILLI_SECONDS);
									_ps.set(_parameterIndex,higher);
									// This branch consumes two parameter positions, matching the
									// two placeholders emitted for EQUAL.
									_parameterIndex++;
									_ps.set(_parameterIndex,lower);
								}
							} else if(finalTestObject instanceof Timestamp){
								Timestamp ts=(Timestamp)finalTestObject;
								if(!finalDateTimeEqualCase)
									_ps.set(_parameterIndex,ts);
								else{
									Timestamp higher=new Timestamp(ts.getTime());
									Timestamp lower=new Timestamp(ts.getTime()-DELTA_MILLI_SECONDS);
									_ps.set(_parameterIndex,higher);
									_parameterIndex++;
									_ps.set(_parameterIndex,lower);
								}
							} else if(finalTestObject instanceof Date){
								_ps.set(_parameterIndex,(Date)finalTestObject);
							} else
								throw new IllegalStateException("testObject = " + finalTestObject);
							
						else
							_ps.set(_parameterIndex,finalTestString);
					}catch(ULjException e)
					{
						// Binding errors surface as PersistenceException from inside the action.
						throw new PersistenceException(e);
					}			
				}
			});
		}else if(tc instanceof CompositeTest){
			CompositeTest test=(CompositeTest)tc;
			String op;
			int operator=test.getOperator();		
			List<TestCriteria> operands=test.getOperands();
			// Operator 20 is written as "and", 21 as "or" and 19 as "not". An empty "and" becomes
			// 1=1 and an empty "or" becomes 0=1, so the surrounding SQL stays valid.
			switch(operator){
			case 20:
				if (operands.size()==0) {
					_sql.append("1=1"); //always true for an empty "and"
					return;
				}
				op="and";
				break;
			case 21:
				if (operands.size()==0) {
					_sql.append("0=1"); //always false for an empty "or"
					return;
				}
				op="or";
				break;
			case 19:
				// "not" takes exactly one operand; any other count throws.
				if(operands.size()!=1)
					throw new IllegalStateException("operands size = " + operands.size());
				op="not";
				break;			
			default:
				throw new IllegalStateException("operator = " + operator);
			}
			int count=0;
			_sql.append('(');
			// Operator 19 is written as "( not (X))" and needs exactly one operand; the inner
			// parentheses keep a date-time range whole.
			if(op.equals("not")){
				_sql.append(' ');
				_sql.append(op);
				_sql.append(" (");
				append(operands.get(0));
				_sql.append(')');
			}else
				for(TestCriteria operand:operands){
					if(count!=0){
						_sql.append(' ');
						_sql.append(op);
						_sql.append(' ');
					}
					append(operand);
					count++;
				}
			_sql.append(')');
		}else
			throw new IllegalStateException("testCriteria = " + tc);		
		
	}
}
