/*
 * Spring Data JPA repository for Regulator entities keyed by Integer, tied to
 * ToolsetPersistenceUnit rather than the config unit; its one query finds a regulator by prefix
 * with no status filter.
 */
package com.torrerex.ocelot.config.repository;

import com.torrerex.ocelot.config.cdi.ToolsetPersistenceUnit;
import com.torrerex.ocelot.config.model.Regulator;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

@ToolsetPersistenceUnit
public interface RegulatorRepository extends JpaRepository<Regulator, Integer> {
	 
	@Query("select r from Regulator r where r.prefix = :prefix")
	Regulator findByPrefix(@Param("prefix") String prefix);
	

}
